/*
 * Shows a screen for a postal code, with its location in the title, and collects an email address
 * to send along with that code. The toolbar is hidden as soon as the fragment is created. The send
 * and reload buttons each get an ErrorPostalCodeOnClickListener built with this fragment.
 * getEmailAndSend checks the address and queues a request to the server. successSendEmail switches
 * the screen to a thank-you state that hides the email form and shows the reload area.
 */
package com.evvidex.app.ui.fragment.loadscreens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.JsonObjectRequest;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.postalcode.SendEmailResponse;
import com.evvidex.app.listeners.onclick.ErrorPostalCodeOnClickListener;
import com.evvidex.app.objects.postalcode.PostalCode;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.utils.Text;
import com.evvidex.app.view.TapTapperToolbar;

public class FragmentErrorPostalCode extends Fragment {

    private Activity activity;
    private View fragmentView;
    private TapTapperToolbar evvidexToolbar;

    private ImageView face;
    private EditText emailEdittext;
    private TextView txtTitle;
    private TextView txtSubtitle;
    private LinearLayout reloadContent;
    private TextView reloadButton;
    private TextView sendEmailButton;
    private TextView emailTitle;

    /**
     * Set by the creator of the fragment before its view is built. setInfo skips the title when it
     * is null, but getEmailAndSend reads from it without a null check.
     */
    public PostalCode postalCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();

        // Hidden once in onCreate. Nothing in this class shows the toolbar again.
        hideTapTapperToolbar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        fragmentView = getFragmentView(inflater, container);

        initViews();
        setOnClicks();
        setInfo();

        return fragmentView;
    }

    //**********************************************************************************************
    //  PUBLIC FUNCTIONS
    //**********************************************************************************************

    public void successSendEmail(){

        // Swaps the form for the thank-you state: it changes the face image and texts, shows the
        // reload area and hides the email label, field and send button. Nothing here brings the
        // form back.
        face.setImageResource(R.drawable.ic_faces_white);
        txtTitle.setText(activity.getString(R.string.error_postal_code_location_notification));
        txtSubtitle.setText(activity.getString(R.string.error_postal_code_location_thanks));
        reloadContent.setVisibility(View.VISIBLE);
        emailTitle.setVisibility(View.GONE);
        sendEmailButton.setVisibility(View.GONE);
        emailEdittext.setVisibility(View.GONE);
    }

    public void getEmailAndSend(){
        String email = String.valueOf(emailEdittext.getText());

        // An address that fails Text.isEmailValid only gets a toast, and no request is sent.
        if(Text.isEmailValid(email)){
            addEmailToServer(postalCode.getPostalCode(),email);
        }else{
            Toast.makeText(activity, getString(R.string.incorrect_email), Toast.LENGTH_SHORT).show();
        }
    }

    //**********************************************************************************************
    //  PRIVATE FUNCTIONS
    //**********************************************************************************************


    private View getFragmentView(LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_error_postal_code, container, false);
    }

    private TapTapperToolbar getTapTapperToolbar() {
        TapTapperToolbar result = null;

        if (activity != null && activity instanceof MainActivity) {
            result = ((MainActivity) activity).getTapTapperToolbar();
        }

        return result;
    }

    private void hideTapTapperToolbar(){
        if (evvidexToolbar != null) {
            evvidexToolbar.hide();
        }
    }

    private void initViews(){
        face = fragmentView.findViewById(R.id.error_postal_code_imageView_face);
        emailEdittext = fragmentView.findViewById(R.id.error_postal_code_email_edittext);
        txtTitle = fragmentView.findViewById(R.id.error_postal_code_title);
        txtSubtitle = fragmentView.findViewById(R.id.error_postal_code_subtitle);
        reloadContent = fragmentView.findViewById(R.id.error_postal_code_reload_content);
        reloadButton = fragmentView.findViewById(R.id.error_postal_code_reload_button);
        sendEmailButton = fragmentView.findViewById(R.id.error_postal_code_button_send);
        emailTitle = fragmentView.findViewById(R.id.error_postal_code_email_text);

    }

    private void setOnClicks(){
        // Each button gets its own listener instance, and both are tied to this same fragment.
        sendEmailButton.setOnClickListener(new ErrorPostalCodeOnClickListener(this));
        reloadButton.setOnClickListener(new ErrorPostalCodeOnClickListener(this));
    }

    private void setInfo(){

        if(postalCode!=null){
            // The resource string is used as a format template, and the postal code's location
            // fills its placeholder.
            String errorPostalCodeString = String.format(activity.getString(R.string.error_postal_code_position_false_text), postalCode.getLocation());
            txtTitle.setText(errorPostalCodeString);
        }

    }

    private void addEmailToServer(final String postalCode, final String email){
        ServerRequest serverRequest = ServerRequest.getInstance(activity);
        SendEmailResponse response = new SendEmailResponse(this);
        // Unlike the favourites requests, this one adds no HMAC header. The postal code and email
        // reach the server only through the URL built by Url.getAddEmailtoTheList.
        JsonObjectRequest deliveryDatesRequest = new JsonObjectRequest(
                Url.getAddEmailtoTheList(postalCode, email), null, response, response
        );
        // Caching is turned off so that sending again goes to the network and does not reuse a
        // stored response.
        deliveryDatesRequest.setShouldCache(false);
        serverRequest.addToRequestQueue(deliveryDatesRequest);
    }
}
