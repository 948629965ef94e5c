/*
 * Lets the user name an order as a favourite and sends that name to the server. onCreateView
 * inflates the layout, looks up the name field and save button, and gives the button a
 * SaveFavoriteOnClickListener built with this fragment. saveButtonClick checks the name and, when
 * it is not empty, queues a Volley request whose URL carries orderId and the encoded name, signed
 * with an HMAC header. showError and openMainMenu are public ways to report the outcome, and
 * nothing in this class calls them. The orderId field must be set before the button is pressed,
 * because both the URL and the signed path are built from it.
 */
package com.evvidex.app.ui.fragment.favourites;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.favorites.UserFavouritesAddResponse;
import com.evvidex.app.listeners.onclick.payment.SaveFavoriteOnClickListener;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.loadscreens.FragmentSelecDay;
import com.evvidex.app.utils.Hmac;
import com.evvidex.app.view.TapTapperToolbar;

import java.util.HashMap;
import java.util.Map;

public class FragmentSaveFavorite extends Fragment {

    /**
     * Captured once in onCreate and used for every toast, string lookup, request queue and HMAC
     * call, so those need the fragment to have been created first.
     */
    private Activity activity;
    private View fragmentView;
    private TapTapperToolbar evvidexToolbar;

    private EditText nameFavoriteList;
    private TextView saveButton;

    private static final String HMAC = "hmac";

    /**
     * Public fields that the creator of the fragment fills in before it is shown. orderId is read
     * when the request is built and again, captured as a final parameter, when Volley asks for
     * headers.
     */
    public String orderId;
    public String userId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // Looked up once per instance. It is null when the host is not MainActivity, and
        // setEvvidexToolbar checks for that.
        evvidexToolbar = getTapTapperToolbar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated first, because initViews finds its children through
        // fragmentView and setOnclick needs the saveButton found there.
        fragmentView = getFragmentView(inflater, container);

        initViews();
        setOnclick();

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume rather than once, so the toolbar is set up again when the user
        // comes back to this screen from another one.
        setEvvidexToolbar();
    }

    //**********************************************************************************************
    //  PUBLIC FUNCTIONS
    //**********************************************************************************************

    public void saveButtonClick(){
        // TextUtils.isEmpty only rejects a name of length zero, so a name made only of spaces
        // passes and is sent to the server.
        String title = String.valueOf(nameFavoriteList.getText());
        if(!TextUtils.isEmpty(title)){
            setFavouriteOrderToServer(orderId, title);
        }else{
            Toast.makeText(activity, R.string.empty_edittext, Toast.LENGTH_SHORT).show();
        }
    }

    public void showError() {
        Toast.makeText(activity, R.string.profile_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the success toast, clears MainActivity's stack and then opens FragmentSelecDay. The
     * cast assumes the host is MainActivity.
     */
    public void openMainMenu(){
        Toast.makeText(activity, R.string.save_favorite_correct, Toast.LENGTH_SHORT).show();
        ((MainActivity) activity).clearStack();
        FragmentSelecDay nextFragment = new FragmentSelecDay();
        ((MainActivity) activity).replaceFragment(nextFragment, false, true);
    }


    //**********************************************************************************************
    //  PRIVATE FUNCTIONS
    //**********************************************************************************************

    private View getFragmentView(LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_save_favorite, container, false);
    }

    private TapTapperToolbar getTapTapperToolbar() {
        TapTapperToolbar result = null;

        if (activity != null && activity instanceof MainActivity) {
            result = ((MainActivity) activity).getTapTapperToolbar();
        }

        return result;
    }

    private void setEvvidexToolbar() {
        if (evvidexToolbar != null) {

            evvidexToolbar.show();
            evvidexToolbar.setHomeButton(R.drawable.ic_navigate_before_white);
            evvidexToolbar.setTitle(8,activity.getString(R.string.toolbar_back));
            evvidexToolbar.setShoppingCartDrawable(R.drawable.ic_shopping_run);

        }
    }

    private void initViews(){
        nameFavoriteList = fragmentView.findViewById(R.id.save_favorite_edittext);
        saveButton = fragmentView.findViewById(R.id.save_favorite_save_button);
    }

    private void setOnclick(){
        saveButton.setOnClickListener(new SaveFavoriteOnClickListener(this));
    }

    private void setFavouriteOrderToServer(final String orderId, final String favouriteName){
        ServerRequest serverRequest = ServerRequest.getInstance(activity);
        // One response object acts as both the success listener and the error listener of the
        // request, and it is given this fragment.
        UserFavouritesAddResponse response = new UserFavouritesAddResponse(this);
        JsonObjectRequest addFavoriteRequest = new JsonObjectRequest(
                Url.getAddFavourite(orderId, Uri.encode(favouriteName)), null,
                response, response){
            // Headers are built when Volley sends the request. The signature covers only this
            // path, which is built from orderId; favouriteName is sent encoded in the URL but is
            // not part of the signed string.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String url = String.format("/api/pedidos/%s", orderId);
                params.put(HMAC, getHMAC(url));
                params.put("content-type", "application/x-www-form-urlencoded");

                return params;
            }
        };
        // Only queues the request and returns at once. Any result arrives later through the
        // response object, not as a return value.
        serverRequest.addToRequestQueue(addFavoriteRequest);
    }

    private String getHMAC(String urls){
        // Signing is delegated to Hmac, with the activity passed in as its context.
        return Hmac.getHMAC(activity, urls);
    }
}
