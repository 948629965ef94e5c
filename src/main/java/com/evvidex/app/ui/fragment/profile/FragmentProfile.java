/*
 * Shows the signed-in user's profile and lets them edit it. It fills its views first from the
 * profile cached in Preferences, then queues a request to the server and overwrites the cache and
 * views when that user arrives. The editable parts are name, address and phone, the password, the
 * avatar and the saved cards. Each call to the server is a Volley JsonObjectRequest queued on
 * ServerRequest and carries an HMAC header computed for a fixed API path. A response object built
 * around this fragment serves as both the success and the error listener. userInfo and cardList
 * are the shared state: saves, card deletes and server refreshes all write them back to the
 * "user_profile" preference.
 */
package com.evvidex.app.ui.fragment.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.R;
import com.evvidex.app.adapters.profile.CardAdapter;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.ServerRequestAvatar;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.profile.ProfileDeleteCardResponse;
import com.evvidex.app.com.responses.profile.ProfilePasswordUpdateResponse;
import com.evvidex.app.com.responses.profile.ProfileUpdateAvatarResponse;
import com.evvidex.app.com.responses.profile.ProfileUpdateResponse;
import com.evvidex.app.com.responses.profile.ProfileUserResponse;
import com.evvidex.app.listeners.dialoginterface.ProfileLogoutOnClickListener;
import com.evvidex.app.listeners.onclick.profile.ProfileOnClickListener;
import com.evvidex.app.objects.Card;
import com.evvidex.app.objects.User;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.utils.Hmac;
import com.evvidex.app.view.TapTapperToolbar;
import com.evvidex.app.widgets.CircularNetworkImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentProfile extends Fragment {

    private static final String DEBUG_TAG = "FragmentProfile";
    //request code of the image picker
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Smallest side length, in pixels, that decodeUri tries to keep when it halves the sample size
     * of a picked image.
     */
    private static final int REQUIRED_SIZE = 200;
    /**
     * Form field keys and the header name, sent to the server exactly as written.
     */
    private static final String IMAGE = "imagen";
    private static final String NAME = "nombre";
    private static final String ADDRESS = "direccion";
    private static final String PHONE = "tlf";
    private static final String PASSWORD = "password";
    private static final String HMAC = "hmac";
    private Activity activity;
    private View fragmentView;
    /**
     * Chooses what the Save button does: validate and send the new password when true, validate
     * and send name, address and phone when false.
     */
    private Boolean updatePassword = false;
    /**
     * Position of the card that deleteCard asked the server to remove, read back by
     * succesCardDelete; -1 means no delete has been started.
     */
    private int deleteCardNumber = -1;

    //Fragment view objects
    private TapTapperToolbar evvidexToolbar;
    private ImageLoader imageLoader;
    private CircularNetworkImageView avatar;
    private EditText name, address, email, phone, newPasswordEdittext, newRePasswordEdittext;
    private RecyclerView recyclerView;
    private TextView add_new_card, modifyPasswordButton, saveButton, cancelButton, logoutButton;
    private LinearLayout oldPasswordContent, newPasswordContent, errorScreen;
    private ScrollView mainContainer;

    //adapters lists and objects
    private CardAdapter cardAdapter;

    //user data
    private User userInfo;
    private List<Card> cardList;

    /**
     * The host activity is attached by the time onCreate runs, so the activity and its toolbar can
     * be read here once and kept in fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get activity and activity objects
        this.activity = getActivity();
        //get evvidexToolbar
        this.evvidexToolbar = getTapTapperToolbar();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The view must be inflated before initViews, because every findViewById below searches
        // this view.
        this.fragmentView = getFragmentView(inflater, container);

        //get user information from preferents
        getUserFromPreferences();
        //get user from server to check if there is any update
        getUserFromServer();
        // Built before setUserInfor can run, because setUserInfor passes this loader to the avatar
        // view; the loader is given an HMAC for the avatar path.
        imageLoader = ServerRequestAvatar.getInstance(this.activity, getHMAC("/api/user/get_avatar")).getImageLoader();
        //initialize all needed variables
        initViews();
        //set the OnClicks listeners
        setOnClicks();
        //set the evvidexToolbar on MainActivity
        setEvvidexToolbar();
        //set the card list
        setMenuMainRecyclerView();

        //get the fragment view
        return this.fragmentView;
    }

    /**
     * Hides the soft keyboard before the fragment stops, so it does not stay open over whatever
     * screen comes next.
     */
    @Override
    public void onStop() {
        //hide the keyboard
        closeKeyboard();
        super.onStop();
    }

    /**
     * Only confirms with a toast; the new bitmap was already shown locally in onActivityResult
     * before the upload was queued.
     */
    public void updateUserAvatar(){
        Toast.makeText(activity, activity.getString(R.string.profile_avatar_info_save_ok), Toast.LENGTH_SHORT).show();
    }

    /**
     * verifyUserInfo has already written the new name, address and phone into userInfo, so this
     * only persists that object and confirms.
     */
    public void updateTheUserProperty() {
        saveTheUserProperty(userInfo);
        Toast.makeText(activity, activity.getString(R.string.profile_info_save_ok), Toast.LENGTH_SHORT).show();
    }

    /**
     * Leaves password mode so the form shows the normal fields and the logout button again.
     */
    public void saveTheUserPasswordProperty() {
        hideUpdatePassword();
        Toast.makeText(activity, activity.getString(R.string.profile_password_save_ok), Toast.LENGTH_SHORT).show();
    }

    /**
     * Also leaves password mode, so the user has to tap the modify button again to retry.
     */
    public void errorSaveTheUserPassword() {
        hideUpdatePassword();
        Toast.makeText(activity, activity.getString(R.string.profile_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the image picker result by decoding a downsampled bitmap, uploading it as Base64,
     * and showing it at once with the same white two-pixel border that setUserInfor applies. An
     * IOException from opening the picked content is sent to Crashlytics, and nothing is shown or
     * uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            if (requestCode == RESULT_LOAD_IMAGE && null != data) {
                Uri selectedImage = data.getData();
                Bitmap bitmap = decodeUri(selectedImage);
                postUserAvatar(getStringImage(bitmap));
                avatar.setImageBitmap(bitmap);
                avatar.setBorderColor(getResources().getColor(R.color.colorWhite));
                avatar.setBorderWidth(2);
            }
        }catch(IOException e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * In password mode only the password fields are checked and sent; edits to name, address or
     * phone are not sent until the user leaves that mode and saves again.
     */
    public void saveUserProfile() {
        if(updatePassword){
            verifyNewPassword();
        }else{
            verifyUserInfo();
        }
    }

    /**
     * Swaps the old-password row for the new-password fields and puts cancel in place of logout;
     * hideUpdatePassword reverses every one of these four changes.
     */
    public void showUpdatePassword() {
        this.updatePassword = true;
        this.oldPasswordContent.setVisibility(View.GONE);
        this.newPasswordContent.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.VISIBLE);
        this.logoutButton.setVisibility(View.GONE);
    }

    public void hideUpdatePassword() {
        this.updatePassword = false;
        this.oldPasswordContent.setVisibility(View.VISIBLE);
        this.newPasswordContent.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.logoutButton.setVisibility(View.VISIBLE);
    }

    /**
     * The position is stored before the request is queued, so the success callback removes the
     * same row that was sent for deletion.
     */
    public void deleteCard(int cardPosition){
        this.deleteCardNumber = cardPosition;
        deleteCardFromServer(cardPosition);
    }

    /**
     * The -1 guard skips the removal when no delete was started. The row is removed from cardList
     * first, so the list saved to Preferences and the list given to the adapter already lack it.
     */
    public void succesCardDelete(){
        if(this.deleteCardNumber != -1) {
            this.cardList.remove(this.deleteCardNumber);
            updateCardListPreferences();
            updateCardListAdapter();
        }
    }

    /**
     * The server copy replaces both the cache and cardList. updateCardListAdapter then hands the
     * new list to the adapter, which was built with the list read from Preferences.
     */
    public void succesUserInfoFromServer(User userInfoFromServer) {
        //save the user info on the preferents
        Preferences.getInstance().setPreference(activity, "user_profile", userInfoFromServer);
        //set global user info once the server send the info
        this.userInfo = userInfoFromServer;
        //set the card list
        this.cardList = this.userInfo.getCards();
        //set all the user info in the views
        setUserInfor();
        updateCardListAdapter();
    }

    /**
     * One listener instance is attached to both the logout and the cancel button of the dialog.
     */
    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        ProfileLogoutOnClickListener profileLogoutOnClickListener = new ProfileLogoutOnClickListener(activity);
        builder.setTitle(R.string.profile_dialog_title);
        builder.setMessage(R.string.profile_dialog_description);
        builder.setPositiveButton(R.string.profile_dialog_logout, profileLogoutOnClickListener);
        builder.setNegativeButton(R.string.profile_dialog_cancel, profileLogoutOnClickListener);
        builder.show();
    }

    /**
     * Hides the scrolling profile content and shows the error layout in its place.
     */
    public void showErrorScreen(){
        showErrorScreen(true);
        showContainerScreen(false);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    private View getFragmentView(LayoutInflater inflater, ViewGroup container){
        //get the fragment view
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    /**
     * Returns null when the host is not MainActivity or when called before attach;
     * setEvvidexToolbar then does nothing.
     */
    private TapTapperToolbar getTapTapperToolbar(){
        //verify if the activity is the main activity
        if(this.activity != null && this.activity instanceof MainActivity) {
            //get the actionbar evvidexToolbar from the main activity
            return ((MainActivity) this.activity).getTapTapperToolbar();
        }else {
            return null;
        }
    }

    /**
     * Does nothing when getTapTapperToolbar returned null. Otherwise it hides the cart and user
     * icons and shows a back arrow while this screen is open.
     */
    private void setEvvidexToolbar(){
        //verify if the evvidexToolbar object was created
        if(this.evvidexToolbar != null){
            //set visibility of the evvidexToolbar shopping cart to invisible
            this.evvidexToolbar.setShoppingCartVisibility(View.INVISIBLE);
            //set back icon
            this.evvidexToolbar.setHomeButton(R.drawable.ic_navigate_before_white);
            this.evvidexToolbar.setUserVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses whichever view in the activity has focus to get a window token; when nothing has focus
     * there is no keyboard to hide.
     */
    private void closeKeyboard(){
        View view = this.activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Must run after the view is inflated and before setOnClicks, setMenuMainRecyclerView and
     * setUserInfor, which all use these fields.
     */
    private void initViews(){
        this.avatar = (CircularNetworkImageView) this.fragmentView.findViewById(R.id.profile_image);
        this.name = (EditText) this.fragmentView.findViewById(R.id.profile_name_edittext);
        this.address = (EditText) this.fragmentView.findViewById(R.id.profile_address_edittext);
        this.phone = (EditText) this.fragmentView.findViewById(R.id.profile_street_phone_edittext);
        this.add_new_card = (TextView) this.fragmentView.findViewById(R.id.profile_add_new_card);
        this.email = (EditText) this.fragmentView.findViewById(R.id.profile_email_edittext);
        this.recyclerView = (RecyclerView) this.fragmentView.findViewById(R.id.profile_recyclerview);
        this.modifyPasswordButton = (TextView) this.fragmentView.findViewById(R.id.profile_modify_passsword_button);
        this.oldPasswordContent = (LinearLayout) this.fragmentView.findViewById(R.id.profile_old_password_content);
        this.newPasswordContent = (LinearLayout) this.fragmentView.findViewById(R.id.profile_new_password_content);
        this.newPasswordEdittext = (EditText) this.fragmentView.findViewById(R.id.profile_new_password_edittext);
        this.newRePasswordEdittext = (EditText) this.fragmentView.findViewById(R.id.profile_re_password_edittext);
        this.saveButton = (TextView) this.fragmentView.findViewById(R.id.profile_save);
        this.cancelButton = (TextView) this.fragmentView.findViewById(R.id.profile_cancel);
        this.logoutButton = (TextView) this.fragmentView.findViewById(R.id.profile_logout);
        this.mainContainer = (ScrollView) this.fragmentView.findViewById(R.id.profile_name_scrollview);
        this.errorScreen = (LinearLayout) this.fragmentView.findViewById(R.id.error_screen);
    }

    /**
     * Each view gets its own listener, and each listener holds this fragment, so a click can call
     * back into its public methods.
     */
    private void setOnClicks(){
        this.add_new_card.setOnClickListener(new ProfileOnClickListener(this));
        this.avatar.setOnClickListener(new ProfileOnClickListener(this));
        this.modifyPasswordButton.setOnClickListener(new ProfileOnClickListener(this));
        this.saveButton.setOnClickListener(new ProfileOnClickListener(this));
        this.cancelButton.setOnClickListener(new ProfileOnClickListener(this));
        this.logoutButton.setOnClickListener(new ProfileOnClickListener(this));
    }

    /**
     * Depends on cardList already being loaded by getUserFromPreferences, because the adapter is
     * built from that list.
     */
    private void setMenuMainRecyclerView() {
        //initialize recycler view variables
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(getMenuItemAdapter());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Keeps the adapter in a field so that updateCardListAdapter can pass it a new list later.
     */
    private CardAdapter getMenuItemAdapter() {
        //get new card adapter
        this.cardAdapter = new CardAdapter(this, this.cardList);
        this.cardAdapter.notifyDataSetChanged();
        return this.cardAdapter;
    }

    /**
     * Runs before the views are set up, so the card list the adapter starts with comes from the
     * cache and not from the server.
     */
    private void getUserFromPreferences(){
        //get the user from the preferents
        this.userInfo = Preferences.getInstance().getUser(this.activity);
        //get the card list from the recovery user object
        this.cardList = this.userInfo.getCards();
    }

    /**
     * Skipped when there is no user; otherwise the avatar is loaded from its URL through the
     * signed imageLoader.
     */
    private void setUserInfor(){
        if(this.userInfo != null){
            this.avatar.setImageUrl(this.userInfo.getPictureUrl(), this.imageLoader);
            this.avatar.setBorderColor(getResources().getColor(R.color.colorWhite));
            this.avatar.setBorderWidth(2);
            this.name.setText(this.userInfo.getName());
            this.address.setText(this.userInfo.getAddress());
            this.phone.setText(this.userInfo.getPhone());
            this.email.setText(this.userInfo.getEmail());
        }
    }

    /**
     * Needs cardAdapter to exist, which holds only after setMenuMainRecyclerView has run in
     * onCreateView.
     */
    private void updateCardListAdapter(){
        this.cardAdapter.updateCardList(this.cardList);
    }

    //validate information from edittexts
    private void verifyNewPassword(){
        // The passwords are not trimmed, so spaces count: "abc" and "abc " differ and fail the
        // check. Both backgrounds are reset first, so the red highlight from an earlier failed try
        // clears when the new input passes.
        String password = String.valueOf(this.newPasswordEdittext.getText());
        String rePassword = String.valueOf(this.newRePasswordEdittext.getText());
        //set the password edit texts background back to normal
        this.newPasswordEdittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
        this.newRePasswordEdittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
        //check if any field is empty or the passwords differ
        if (TextUtils.isEmpty(password)    ||
                TextUtils.isEmpty(rePassword) ||
                !password.equals(rePassword)) {
            //if it is, display alert
            Toast.makeText(this.activity, this.activity.getString(R.string.profile_password_error), Toast.LENGTH_SHORT).show();
            this.newPasswordEdittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
            this.newRePasswordEdittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
        } else {
            postUserPassword(password);
        }
    }

    /**
     * Fields are trimmed before the empty check, so a field of only spaces counts as empty. When
     * the fields pass, userInfo is changed in memory before the request is queued, but Preferences
     * is only written when updateTheUserProperty runs.
     */
    private void verifyUserInfo(){
        String name = String.valueOf(this.name.getText()).trim();
        String address = String.valueOf(this.address.getText()).trim();
        String phone = String.valueOf(this.phone.getText()).trim();
        //set the edit texts back to normal
        this.name.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
        this.address.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
        this.phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_edit_text_background_email));
        //check if any field is empty
        if (TextUtils.isEmpty(name) ||
                TextUtils.isEmpty(address) ||
                TextUtils.isEmpty(phone)) {
            //if it is, display alert
            Toast.makeText(this.activity, this.activity.getString(R.string.profile_empty_edittext), Toast.LENGTH_SHORT).show();
            this.name.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
            this.address.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
            this.phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_error));
        } else {
            this.userInfo.setName(name);
            this.userInfo.setAddress(address);
            this.userInfo.setPhone(phone);
            postUserInfo(name, address, phone);
        }
    }

    /**
     * With no JSON body and no method given, Volley sends this request as a GET. The response
     * object serves as both the success and the error listener.
     */
    private void getUserFromServer(){
        ProfileUserResponse response = new ProfileUserResponse(this);
        ServerRequest.getInstance(this.activity).addToRequestQueue(new JsonObjectRequest(
                Url.getUserProfile(),
                null,
                response,
                response
        ){  @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The HMAC is computed when Volley asks for the headers, and always for the fixed
                // profile path, whatever Url.getUserProfile returns.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(HMAC, getHMAC("/api/user/perfil"));
                headers.put("content-type", "application/x-www-form-urlencoded");
                return headers;
            }
        });
    }

    /**
     * The parameters are final so the anonymous request's getBody can read them.
     */
    private void postUserInfo(final String name, final String address, final String phone){
        ProfileUpdateResponse response = new ProfileUpdateResponse(this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                Url.getUpdateUserProfile(),
                null,
                response,
                response
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(HMAC, getHMAC("/api/user/update"));
                headers.put("content-type", "application/x-www-form-urlencoded");
                return headers;
            }
            @Override
            public byte[] getBody() {
                try {
                    //values are form encoded so '&', '=' or '+' in them keep their meaning
                    String requestBody = "&" + NAME + "=" + URLEncoder.encode(name, "utf-8") +
                            "&" + ADDRESS + "=" + URLEncoder.encode(address, "utf-8") +
                            "&" + PHONE + "=" + URLEncoder.encode(phone, "utf-8");
                    // If encoding throws, the exception goes to Crashlytics and getBody returns
                    // null, so the request goes out with no form body.
                    return requestBody.getBytes("utf-8");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return null;
                }
            }
        };
        // Turns off Volley's cache for this request, so each save goes to the network.
        jsObjRequest.setShouldCache(false);
        ServerRequest.getInstance(activity).addToRequestQueue(jsObjRequest);
    }

    /**
     * The body is built once, outside getBody. getStringImage has already replaced each '+' in the
     * Base64 text with %2B, and no other encoding is applied here.
     */
    private void postUserAvatar(final String avatar){
        final String requestBody = IMAGE + "=" + avatar;
        ProfileUpdateAvatarResponse response = new ProfileUpdateAvatarResponse(this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                Url.getUpdateUserProfileAvatar(),
                null,
                response,
                response
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(HMAC, getHMAC("/api/user/update_avatar"));
                headers.put("content-type", "application/x-www-form-urlencoded");
                return headers;
            }
            @Override
            public byte[] getBody() {
                try {
                    // Any exception is sent to Crashlytics and the request is sent with no body.
                    return requestBody.getBytes("utf-8");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return null;
                }
            }
        };
        jsObjRequest.setShouldCache(false);
        ServerRequest.getInstance(activity).addToRequestQueue(jsObjRequest);
    }

    /**
     * The password is URL-encoded as UTF-8, so "a+b&c" is sent as "a%2Bb%26c" and keeps its
     * characters.
     */
    private void postUserPassword(final String password){
        ProfilePasswordUpdateResponse response = new ProfilePasswordUpdateResponse(this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                Url.getUpdateUserPassword(),
                null,
                response,
                response
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(HMAC, getHMAC("/api/user/change_password"));
                headers.put("content-type", "application/x-www-form-urlencoded");
                return headers;
            }
            @Override
            public byte[] getBody() {
                try {
                    String requestBody = "&" + PASSWORD + "=" + URLEncoder.encode(password, "utf-8");
                    return requestBody.getBytes("utf-8");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return null;
                }
            }
        };
        // As with the other updates, caching is off so each change goes to the network.
        jsObjRequest.setShouldCache(false);
        ServerRequest.getInstance(activity).addToRequestQueue(jsObjRequest);
    }

    /**
     * The position must be a valid index into cardList, and the card's id must parse as an int.
     * Otherwise the exception is thrown here, before any request is queued, so deleteCardNumber
     * keeps the position anyway.
     */
    private void deleteCardFromServer(int cardPosition){
        ProfileDeleteCardResponse response = new ProfileDeleteCardResponse(this);
        ServerRequest.getInstance(this.activity).addToRequestQueue(new JsonObjectRequest(
                // The server deletes by the card's id, not by its place in the list.
                Url.getDelteCard(Integer.parseInt(this.cardList.get(cardPosition).getId())),
                null,
                response,
                response
        ){  @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Signed for the delete-card path, whatever URL Url.getDelteCard builds.
                headers.put(HMAC, getHMAC("/api/user/delete_card"));
                headers.put("content-type", "application/x-www-form-urlencoded");
                return headers;
            }
        });
    }

    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes pixels at
     * the chosen sample size. Each pass opens its own stream because the first decode uses up its
     * input, and try-with-resources closes both streams.
     */
    private Bitmap decodeUri(Uri uri) throws IOException {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream input = this.activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(input, null, o);
        }
        int width = o.outWidth;
        int height = o.outHeight;
        // Example: a 1600x1200 image halves to 800x600 (scale 2), then to 400x300 (scale 4). The
        // next halving would give 150 on one side, which is under 200, so the loop stops with
        // scale 4 and the bitmap decodes at about 400x300. An image under 400 on either side keeps
        // scale 1.
        int scale = 1;
        //halve the sample size while both sides stay at least REQUIRED_SIZE
        while (true) {
            if (width / 2 < REQUIRED_SIZE || height / 2 < REQUIRED_SIZE) {
                break;
            }
            width /= 2;
            height /= 2;
            scale *= 2;
        }
        //Decode with inSampleSize
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        try (InputStream input = this.activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input, null, options);
        }
    }

    /**
     * JPEG at quality 100 keeps full quality after downsampling. Base64.DEFAULT adds line breaks,
     * and each '+' becomes %2B so the server's form decoding does not turn it into a space.
     */
    private String getStringImage(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(),Base64.DEFAULT).replace("+", "%2B");
    }

    /**
     * The list is written back onto userInfo first, because Preferences stores the whole user
     * object and not the list on its own.
     */
    private void updateCardListPreferences(){
        //get preferences instance
        Preferences p = Preferences.getInstance();
        //set the card list
        this.userInfo.setCards(this.cardList);
        //save card list in preferences
        p.setPreference(this.activity, "user_profile", this.userInfo);
    }

    /**
     * The parameter has the same name as the field; the only caller passes the field itself.
     */
    private void saveTheUserProperty(User userInfo){
        Preferences.getInstance().setPreference(this.activity, "user_profile", userInfo);
    }

    /**
     * Computed fresh for each request, from the activity and the API path alone.
     */
    private String getHMAC(String path){
        return Hmac.getHMAC(this.activity, path);
    }

    /**
     * The Boolean is unboxed, so it must not be null.
     */
    private void showErrorScreen(Boolean show){
        this.errorScreen.setVisibility((show) ? View.VISIBLE : View.GONE);
    }

    /**
     * Paired with showErrorScreen, so one of the two layouts is shown while the other is hidden.
     */
    private void showContainerScreen(Boolean show){
        this.mainContainer.setVisibility((show) ? View.VISIBLE : View.GONE);
    }
}
