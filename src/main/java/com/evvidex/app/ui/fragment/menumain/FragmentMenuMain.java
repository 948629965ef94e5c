/*
 * Shows the app's main menu screen: a list of menu categories and a cover picture fetched from the
 * server through Volley, plus a sign-in area for Google and Facebook. onCreateView finds the
 * views, builds the list adapter, wires click listeners and starts both server requests. Only when
 * no stored user has a name does it also set up the Google client and the Facebook callback.
 * Sign-in results arrive through onActivityResult or the Facebook callback and pass to
 * prepareUserInfo, which posts a form body to the server. Response handlers are built with a
 * reference to this fragment, and the stored user in Preferences decides on each resume whether
 * the greeting, avatar and favourites button show.
 */
package com.evvidex.app.ui.fragment.menumain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.R;
import com.evvidex.app.adapters.menumain.MenuMainAdapter;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.ServerRequestAvatar;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.menumain.MainCoverResponse;
import com.evvidex.app.com.responses.menumain.MenuMainResponse;
import com.evvidex.app.com.responses.menumain.SignFromSocialNetworkResponse;
import com.evvidex.app.listeners.FacebookCallbackLogin;
import com.evvidex.app.listeners.onclick.MainMenuOnclickListener;
import com.evvidex.app.objects.Token;
import com.evvidex.app.objects.User;
import com.evvidex.app.objects.menumain.Cover;
import com.evvidex.app.objects.menumain.MenuMain;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;
import com.evvidex.app.utils.Analytics;
import com.evvidex.app.utils.Hmac;
import com.evvidex.app.view.TapTapperToolbar;
import com.evvidex.app.widgets.CircularNetworkImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentMenuMain extends Fragment implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for Google sign-in; onActivityResult uses it to tell the Google result apart
     * from every other code, which goes to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 9001;

    private static final String DEBUG_TAG = "FragmentMenuMain";

    /**
     * Form field names used by prepareUserInfo to build the sign-in POST body.
     */
    private static final String ID = "id";
    private static final String TYPE = "tipo";
    private static final String NAME = "nombre";
    private static final String DEVICE_ID = "device_id";
    private static final String EMAIL = "email";
    private static final String TOKEN = "token";
    /**
     * Values sent as the "tipo" field to say which network the account came from;
     * handleSignInResult sends GOOGLE.
     */
    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";

    private Activity activity;
    private TextView signLoginButton;
    private RelativeLayout infoContainer;
    private LinearLayout errorScreen;
    private RecyclerView recyclerView;
    private TapTapperToolbar evvidexToolbar;
    private RelativeLayout favoriteOrderButton;
    /**
     * Read once in onCreate and put into the categories URL, so retries from the error screen
     * reuse the same date.
     */
    private String orderDate;
    private MenuMainAdapter menuMainAdapter;
    private ImageLoader imageLoader;
    /**
     * Still null when the adapter is first built; filled only by updateMenuMain.
     */
    private List<MenuMain> menuMainList;
    private View fragmentView;
    private LinearLayout signFacebookButton;
    private LinearLayout signGoogleButton;
    private LinearLayout signLoginContent;
    private LoginButton signFacebook;
    private LinearLayout userNameContent;
    private CircularNetworkImageView avatar;
    private TextView userName;
    private CallbackManager callbackManager;
    private NetworkImageView imageCover;
    private TextView coverDescription;
    /**
     * Built only for a guest user, so it stays null for a signed-in one, which onDestroy checks.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached before any view work because nearly every later method uses it as the Context.
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
        imageLoader = ServerRequest.getInstance(activity).getImageLoader();
        orderDate = getDateOrder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first, since the next calls use the fields it fills; the requests go
        // out after the adapter exists, because updateMenuMain does nothing while the adapter is
        // null.
        fragmentView = getFragmentView(inflater, container);
        initViews();
        setServerErrorScreen();
        setMenuMainRecyclerView();
        setOnclickListener();
        getMenuMainListFromServer();
        getCoverFromServer();
        setSocialNetworkButton();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that coming back from another screen restores the toolbar, the
        // cart count and the signed-in area.
        setEvvidexToolbar();
        updateNumberOfProductOnShoppingCart();
        updateUserProfileVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopAutoManage releases the client's tie to the activity before the explicit disconnect.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed Google client connection is logged and handled like a failed sign-up: an
        // analytics event plus a toast.
        Log.e(DEBUG_TAG, connectionResult.toString());
        showError();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Google result is read from the returned Intent by the Auth API.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void updateMenuMain(List<MenuMain> menuMainList) {
        // Results that arrive before the adapter exists are dropped.
        if (menuMainAdapter != null) {
            this.menuMainList = menuMainList;
            menuMainAdapter.updateMenuList(this.menuMainList);

            // The toolbar is shown only while this fragment is current, so a late reply does not
            // reveal it over another screen.
            if (((MainActivity) activity).getCurrentFragment() instanceof FragmentMenuMain) {
                if (evvidexToolbar != null)
                    evvidexToolbar.show();
            }


            // Hides the error screen and shows the content, undoing showErrorView after a
            // successful retry.
            showInfoContainerView();
        }
    }

    public void updateCover(Cover cover) {
        // A null cover leaves the image and text as inflated.
        if (cover != null) {
            coverDescription.setText(cover.getDescription());
            imageCover.setImageUrl(cover.getPictureUrl(), imageLoader);
        }
    }

    public void showErrorView() {
        // A tap on the error screen calls getMenuMainListFromServer again.
        showError(true);
        showInfo(false);
        if (evvidexToolbar != null)
            evvidexToolbar.hide();
    }

    public void signInGoogle() {
        // The result comes back with request code RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void tapFacebook() {
        // Clicks the hidden Facebook LoginButton so the custom layout starts Facebook login; the
        // outcome reaches callbackManager from onActivityResult.
        signFacebook.performClick();
    }

    public void showError() {
        // Logged as a failed sign-up event.
        sendEventSignToFabric(false);
        Toast.makeText(activity, R.string.access_user_error_created, Toast.LENGTH_SHORT).show();
    }

    public void userCreatedOK(User user, Token token) {
        sendEventSignToFabric(true);
        // Saves the user and token, then refreshes the signed-in area and opens the profile
        // screen.
        Preferences preferences = Preferences.getInstance();
        preferences.setPreference(activity, "user_profile", user);
        preferences.setPreference(activity, "token", token);
        updateUserProfileVisibility();
        goToProfile();
    }

    public void prepareUserInfo(String nombre, String id, String tipo, String email, String token) {
        // Each field starts with "&", so the body also starts with one, for example
        // "&nombre=New+User&token=..." for the name "New User".
        String name = "&" + NAME + "=" + encode(nombre);
        String tokenServer = "&" + TOKEN + "=" + encode(token);
        String deviceId = "&" + DEVICE_ID + "=" + encode(getDeviceId());
        String emailReady = "&" + EMAIL + "=" + encode(email);
        String idReady = "&" + ID + "=" + encode(id);
        String tipoReady = "&" + TYPE + "=" + encode(tipo);

        createUserOnServer(name + tokenServer + deviceId + emailReady + idReady + tipoReady);
    }

    // Form-urlencodes a value; null is sent as the text "null"
    private String encode(String value) {
        // String.valueOf turns a null argument into "null" rather than throwing.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the unencoded text; UTF-8 is a charset every Java platform must
            // support.
            return text;
        }
    }

    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_menu_main, container, false);
    }

    private TapTapperToolbar getTapTapperToolbar() {
        // Returns null when the host is not MainActivity, and every toolbar use checks for that.
        if (activity != null)
            if (activity instanceof MainActivity) {
                return ((MainActivity) activity).getTapTapperToolbar();
            }
        return null;
    }

    private void setEvvidexToolbar() {
        if (evvidexToolbar != null) {
            evvidexToolbar.show();
            evvidexToolbar.setTitle(0, "");
            evvidexToolbar.setShoppingCartDrawable(R.drawable.ic_shopping_basket_white);
            evvidexToolbar.setTitleVisibility(View.VISIBLE);
            evvidexToolbar.setUserVisibility(View.INVISIBLE);
            evvidexToolbar.setHomeButtonDisabled();
            evvidexToolbar.setHomeButton(R.drawable.ic_edit_location);
        }
    }

    private void setServerErrorScreen() {
        // The id is looked up inside errorScreen, which itself has that id, so the click covers
        // the whole error screen and refetches only the categories, not the cover.
        LinearLayout backgroundErrorView = errorScreen.findViewById(R.id.error_screen);
        backgroundErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMenuMainListFromServer();
            }
        });
    }

    private String getDateOrder() {
        return Preferences.getInstance().getFinalShoppingCart(activity).getDate();
    }

    private void setSignGoogleButton(GoogleSignInOptions gso) {
        // Built once; enableAutoManage links connect and disconnect to the activity lifecycle and
        // sends failures to onConnectionFailed.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity() /* FragmentActivity */,
                            this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    private void initViews() {
        recyclerView = fragmentView.findViewById(R.id.menu_main_list_recycler_view);
        errorScreen = fragmentView.findViewById(R.id.error_screen);
        infoContainer = fragmentView.findViewById(R.id.menu_main_container);
        favoriteOrderButton = fragmentView.findViewById(R.id.menu_main_favorite_orders);
        signLoginButton = fragmentView.findViewById(R.id.menu_main_login_button);
        signLoginContent = fragmentView.findViewById(R.id.menu_main_login_sing_layout);
        userName = fragmentView.findViewById(R.id.menu_main_user_name);
        userNameContent = fragmentView.findViewById(R.id.menu_main_user_name_content);
        imageCover = fragmentView.findViewById(R.id.menu_main_imageView);
        coverDescription = fragmentView.findViewById(R.id.menu_main_frase_textView);
        avatar = fragmentView.findViewById(R.id.menu_main_user_avatar);
        signFacebookButton = fragmentView.findViewById(R.id.menu_main_entrar_facebook_content);
        signFacebook = fragmentView.findViewById(R.id.menu_main_sign_facebook);
        signGoogleButton = fragmentView.findViewById(R.id.menu_main_google_content);

    }

    private void setMenuMainRecyclerView() {
        // Fixed size tells the RecyclerView that adapter changes do not resize it, which skips
        // extra layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(getMenuItemAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private MenuMainAdapter getMenuItemAdapter() {
        // The adapter gets the list as it is right now; later data arrives through updateMenuList.
        menuMainAdapter = new MenuMainAdapter(activity, menuMainList);
        menuMainAdapter.notifyDataSetChanged();
        return menuMainAdapter;
    }

    private void setOnclickListener() {
        // Each button gets its own MainMenuOnclickListener, all holding this fragment.
        signLoginButton.setOnClickListener(new MainMenuOnclickListener(this));
        signFacebookButton.setOnClickListener(new MainMenuOnclickListener(this));
        signGoogleButton.setOnClickListener(new MainMenuOnclickListener(this));
    }

    private void showInfoContainerView() {
        showError(false);
        showInfo(true);
    }

    private void showInfo(boolean show) {
        // GONE rather than INVISIBLE so the hidden container takes no space while the error screen
        // shows.
        infoContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showError(boolean show) {
        errorScreen.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateNumberOfProductOnShoppingCart() {
        // The cart total is shown as text on the toolbar, e.g. 3 items become "3".
        int totalNumber = Preferences.getInstance().getShoppingCard(activity).getTotalNumber();
        if (evvidexToolbar != null) {
            evvidexToolbar.setShoppingCartVisibility(View.VISIBLE, String.valueOf(totalNumber));
        }
    }

    private void updateUserProfileVisibility() {
        User user = Preferences.getInstance().getUser(activity);
        // A non-empty name marks a signed-in user; an empty or null name leaves the guest layout
        // as it is.
        String userInfo = user.getName();
        if (evvidexToolbar != null && !TextUtils.isEmpty(userInfo)) {
            evvidexToolbar.setUserVisibility(View.VISIBLE);
            // INVISIBLE keeps the sign-in layout's space so the rest of the screen does not shift.
            signLoginContent.setVisibility(View.INVISIBLE);
            // Favourites belong to a signed-in user, so the button shows only now.
            favoriteOrderButton.setVisibility(View.VISIBLE);
            favoriteOrderButton.setOnClickListener(new MainMenuOnclickListener(this));

            userNameContent.setVisibility(View.VISIBLE);
            userNameContent.setOnClickListener(new MainMenuOnclickListener(this));

            // The user name is placed into the hello_user format string.
            userName.setText(String.format(activity.getString(R.string.hello_user), userInfo));

            // The avatar uses a separate loader built with an HMAC of the avatar path, unlike the
            // plain ServerRequest loader used for the cover.
            avatar.setImageUrl(user.getPictureUrl(), ServerRequestAvatar.getInstance(activity, getHMAC("/api/user/get_avatar")).getImageLoader());
            avatar.setBorderWidth(2);
            avatar.setBorderColor(getResources().getColor(R.color.colorWhite));
        }
    }

    private void setSocialNetworkButton() {
        // Only a guest gets a Google client and a Facebook callback manager.
        if (TextUtils.isEmpty(Preferences.getInstance().getUser(activity).getName())) {
            // The ID token requested with the server client id is sent as the "token" field.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .requestIdToken(getString(R.string.server_client_id))
                    .build();
            setSignGoogleButton(gso);
            callbackManager = CallbackManager.Factory.create();
            setSignFacebookButton();
        }
    }

    private void googleLogout() {
        // Signs out of Google right after the account data is taken, and only while the client is
        // connected.
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        }
    }

    private String getHMAC(String url) {
        return Hmac.getHMAC(activity, url);
    }

    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                // The display name, id, email and ID token come straight from the Google account.
                prepareUserInfo(acct.getDisplayName(), acct.getId(), GOOGLE, acct.getEmail(), acct.getIdToken());
                googleLogout();
            }
            // Runs before the server replies, so it reflects whatever user is already stored.
            updateUserProfileVisibility();
        } else {
            // Any unsuccessful result, including a cancel, counts as a failed sign-up.
            sendEventSignToFabric(false);
        }
    }

    private void setSignFacebookButton() {
        // Asks Facebook for the profile and the email address.
        signFacebook.setReadPermissions(Arrays.asList("public_profile", "email"));
        // Callback registration
        signFacebook.registerCallback(callbackManager, new FacebookCallbackLogin(this));
    }

    // API calls
    private void getMenuMainListFromServer() {
        MenuMainResponse menuMainResponse = new MenuMainResponse(this);
        // A null body makes this a GET; the response object serves both as the success listener
        // and as the error listener.
        JsonObjectRequest json = new JsonObjectRequest(Url.getCategories(orderDate), null, menuMainResponse, menuMainResponse);
        ServerRequest.getInstance(activity).addToRequestQueue(json);
    }

    private void getCoverFromServer() {
        MainCoverResponse mainResponse = new MainCoverResponse(this);
        // The cover request reuses the same ServerRequest queue as the categories.
        JsonObjectRequest json = new JsonObjectRequest(Url.getCover(), null, mainResponse, mainResponse);
        ServerRequest.getInstance(activity).addToRequestQueue(json);
    }

    private void createUserOnServer(final String userInfo) {
        SignFromSocialNetworkResponse signResponse = new SignFromSocialNetworkResponse(FragmentMenuMain.this);

        // POST with a null JSON body; getBody is overridden to send the form string instead, and
        // the header declares it as form-encoded.
        JsonObjectRequest json = new JsonObjectRequest(Request.Method.POST, Url.getLoginSocialNetwork(), null, signResponse, signResponse) {
            @Override
            public byte[] getBody() {
                try {
                    return userInfo.getBytes("utf-8");
                } catch (Exception uee) {
                    FirebaseCrashlytics.getInstance().recordException(uee);
                    // The failure is recorded in Crashlytics and the request then goes out with no
                    // body.
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("content-type", "application/x-www-form-urlencoded");

                return params;
            }
        };

        // Not cached, so every sign-in reaches the server.
        json.setShouldCache(false);
        ServerRequest.getInstance(activity).addToRequestQueue(json);
    }

    private String getDeviceId() {
        // The ANDROID_ID from secure settings is sent as device_id.
        return Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    private void sendEventSignToFabric(boolean value) {
        // true records a successful sign-up, false a failed one.
        Analytics.signUpEvent(value);
    }

    private void goToProfile() {
        // Opens the profile screen right after a successful sign-in.
        Fragment fragment = new FragmentProfile();
        ((MainActivity) activity).replaceFragment(fragment, true, true);
    }
}
