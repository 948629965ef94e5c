/*
 * Drives a postal-code screen that first tries to find the user's position and look up its postal
 * code, and otherwise lets the user type one. With location permission and GPS enabled,
 * getGpsPosition registers a MyLocationListener, and haveFirstPosition stops further updates and
 * sends the coordinates to the server. Public methods such as updateEditextLocation and
 * updatePostalCode take a PostalCode result and either fill the views or navigate. Without
 * permission or GPS the screen switches to manual entry through manualCP. The postalCode field
 * holds the last lookup result; checkPostalcode re-sends it, and the restaurant and error screens
 * are built from it.
 */
package com.evvidex.app.ui.fragment.loadscreens;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.JsonObjectRequest;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.postalcode.LocationPostalCodeResponse;
import com.evvidex.app.com.responses.postalcode.PostalCodeResponse;
import com.evvidex.app.listeners.dialoginterface.DisableGpsOnClickListener;
import com.evvidex.app.listeners.onclick.PostalCodeOnClickListener;
import com.evvidex.app.listeners.onkeylistener.PostalCodeOnKeyListener;
import com.evvidex.app.objects.postalcode.PostalCode;
import com.evvidex.app.objects.postalcode.Restaurant;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.utils.MyLocationListener;
import com.evvidex.app.view.TapTapperToolbar;

public class FragmentPostalCode extends Fragment{

    /**
     * Last PostalCode returned by the server; it is null until a lookup has answered, and
     * checkPostalcode does nothing while it is null.
     */
    private PostalCode postalCode;
    private View fragmentView;
    private Activity activity;
    private TapTapperToolbar evvidexToolbar;
    private TextView txtTitle;
    private TextView txtSubtitle;
    private EditText postalCodeEdittext;
    private TextView nextButton;
    private RelativeLayout infoContainer;
    private LinearLayout errorContainer;
    private TextView servicesButton;

    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Used as the minimum distance in meters between location updates. Because MIN_TIME_BW_UPDATES
     * is 0, time does not limit updates, so only 1000 m of movement would trigger a second fix,
     * and haveFirstPosition unregisters after the first fix anyway.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1000;
    private static final long MIN_TIME_BW_UPDATES = 0;
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult; the
     * switch ignores any other code.
     */
    private final static int PERMISSION_REQUEST_CODE = 1;

    /**
     * Caches the host activity and its toolbar before any view exists, because most later methods
     * use the cached activity. getTapTapperToolbar returns null when the host is not a
     * MainActivity, and in that case nothing is hidden.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
        hideTapTapperToolbar();
    }

    /**
     * Builds the view in a fixed order. initViews must fill the view fields first, because
     * setServerErrorScreen, automaticCP and setOnClicks all dereference them. automaticCP may
     * already switch to manual text or start location updates before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = getFragmentView(inflater, container);
        initViews();
        setServerErrorScreen();
        automaticCP();
        setOnClicks();
        return fragmentView;
    }

    /**
     * Unregisters the location listener when the screen stops, so no fix reaches a stopped
     * fragment. Both fields stay null if getGpsPosition never ran, and removal is skipped unless
     * both permissions are still granted.
     */
    @Override
    public void onStop() {
        if(locationManager != null && locationListener != null){
            if(checkPermission()){
                locationManager.removeUpdates(locationListener);
            }
        }
        super.onStop();
    }

    /**
     * Only the first grant result is examined, which is fine location in the order
     * requestLocationPermissions uses. A grant leads to a GPS attempt; a denial or an empty result
     * array leads to manual entry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getGpsPosition();
                } else {
                    manualCP();
                }
                break;
        }
    }

    /**
     * The error and info containers are shown one at a time: one is VISIBLE and the other GONE.
     */
    public void showErrorView() {
        showError(true);
        showInfo(false);
    }

    public void showInfoContainerView(){
        showError(false);
        showInfo(true);
    }

    /**
     * Handles a postal code derived from the device position. A null result shows the failure text
     * with an empty field, and a result whose getSuccess is false changes nothing. On success the
     * result is stored and shown, then the code is sent to the check endpoint with next set to
     * true.
     */
    public void updateEditextLocation(PostalCode postalCode){
        if(postalCode == null){
            locationError();
        }else{
            if(postalCode.getSuccess()){
                this.postalCode = postalCode;
                locationSuccess(postalCode);
                getCityNameFromServer(postalCode.getPostalCode(), true);
            }
        }
    }

    public void openSelecDay() {
        FragmentSelecDay fragmentSelecDay = new FragmentSelecDay();
        ((MainActivity)activity).replaceFragment(fragmentSelecDay, false, false);
    }

    public void openErrorPostalCode(){
        FragmentErrorPostalCode fragmentErrorPostalCode = new FragmentErrorPostalCode();
        fragmentErrorPostalCode.postalCode = postalCode;
        ((MainActivity)activity).replaceFragment(fragmentErrorPostalCode, false, false);
    }

    /**
     * Re-sends the stored postal code to the check endpoint with next set to false; it sends the
     * stored code, not the text currently in the field.
     */
    public void checkPostalcode() {
        if(postalCode == null) return;
        getCityNameFromServer(postalCode.getPostalCode(), false);
    }

    /**
     * Applies a result from the postal-code check. With init true it only refreshes the screen.
     * With init false, success calls locationSuccess, saveRestaurantPreferences and then
     * openSelecDay, while failure opens the error screen. A null result shows the error container
     * whatever init is.
     */
    public void updatePostalCode(PostalCode postalCode, boolean init) {
        this.postalCode = postalCode;
        if(this.postalCode != null) {
            if(postalCode.getSuccess()){
                locationSuccess(postalCode);
                if(!init) {
                    saveRestaurantPreferences();
                    openSelecDay();
                }
            }else{
                if(!init)
                    openErrorPostalCode();
            }
        }else{
            showErrorView();
        }
    }

    /**
     * With both permissions it starts the location lookup. Otherwise it fires the permission
     * request and switches to manual entry at once, because the permission answer arrives
     * asynchronously.
     */
    public void automaticCP(){
        if(checkPermission()){
            getGpsPosition();
        }else{
            requestLocationPermissions();
            manualCP();
        }
    }

    /**
     * Stops updates as soon as one fix arrives, so one position leads to one server lookup.
     * Longitude is passed first here, and getPostalCodeFromServer reorders the values into
     * latitude, longitude for the URL.
     */
    public void haveFirstPosition(Location location){
        if(locationManager != null && locationListener != null){
            if(checkPermission()){
                locationManager.removeUpdates(locationListener);
            }
        }

        getPostalCodeFromServer(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
    }

    /**
     * Removes the location icon that setTextautomaticCP put on the field and makes the field
     * editable again.
     */
    public void manualCP(){
        txtTitle.setText(activity.getString(R.string.manual_text));
        txtSubtitle.setText(activity.getString(R.string.manual_code_question));
        postalCodeEdittext.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        postalCodeEdittext.setFocusableInTouchMode(true);
        postalCodeEdittext.setFocusable(true);
    }

    public void showMinLengthPostalCode() {
        Toast.makeText(activity, getString(R.string.location_min_length_postal_code), Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores only the restaurant at index 0, under the "restaurant" key. postalCode must be
     * non-null here; updatePostalCode only calls this after a non-null, successful result.
     */
    public void saveRestaurantPreferences() {
        Restaurant restaurant = postalCode.getRestaurant(0);
        if(restaurant != null) Preferences.getInstance().setPreference(activity, "restaurant", restaurant);
    }

    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_postal_code, container, false);
    }

    private TapTapperToolbar getTapTapperToolbar() {
        if(activity != null && activity instanceof MainActivity) {
            return ((MainActivity) activity).getTapTapperToolbar();
        }
        return null;
    }

    private void hideTapTapperToolbar() {
        if(evvidexToolbar != null) evvidexToolbar.hide();
    }

    private void initViews(){
        txtTitle = (TextView)fragmentView.findViewById(R.id.postal_code_textView_title);
        txtSubtitle = (TextView)fragmentView.findViewById(R.id.postal_code_textView_subtitle);
        nextButton = (TextView)fragmentView.findViewById(R.id.postal_code_next_button);
        postalCodeEdittext = (EditText)fragmentView.findViewById(R.id.postal_code_txtPostalCode);
        infoContainer = (RelativeLayout)fragmentView.findViewById(R.id.postal_code_main_container);
        errorContainer = (LinearLayout)fragmentView.findViewById(R.id.error_screen);
        servicesButton = (TextView) fragmentView.findViewById(R.id.postal_code_services_conditions);

    }

    /**
     * Queues an uncached request with a null JSON body, which Volley sends as a GET, to the
     * postal-code check URL. One PostalCodeResponse, built with this fragment and the next flag,
     * acts as both the success and the error listener.
     */
    public void getCityNameFromServer(String postalCode, boolean next){
        ServerRequest serverRequest = ServerRequest.getInstance(activity);
        PostalCodeResponse response = new PostalCodeResponse(this, next);
        JsonObjectRequest object = new JsonObjectRequest(Url.getCheckCP(postalCode),
                null, response, response);
        object.setShouldCache(false);
        serverRequest.addToRequestQueue(object);
    }

    /**
     * Follows the same request pattern as getCityNameFromServer, with LocationPostalCodeResponse
     * as both listeners; caching is off, so each position triggers a fresh lookup.
     */
    private void getPostalCodeFromServer(String longitude, String latitude){
        ServerRequest serverRequest = ServerRequest.getInstance(activity);
        LocationPostalCodeResponse response = new LocationPostalCodeResponse(this);
        JsonObjectRequest object = new JsonObjectRequest(Url.getPostalCodeFromLocation(latitude, longitude),
                null, response, response);
        object.setShouldCache(false);
        serverRequest.addToRequestQueue(object);
    }

    /**
     * Inserts the place name into the position_true_text format string for the title and puts the
     * code in the field, where the user can confirm or edit it. It also reveals the next and
     * services buttons.
     */
    private void locationSuccess(PostalCode location) {
        txtTitle.setText(String.format(activity.getString(R.string.position_true_text),location.getLocation()));
        txtSubtitle.setText(activity.getString(R.string.postal_code_true_question));
        postalCodeEdittext.setVisibility(View.VISIBLE);
        postalCodeEdittext.setText(location.getPostalCode());
        postalCodeEdittext.setFocusableInTouchMode(true);
        postalCodeEdittext.setFocusable(true);
        nextButton.setVisibility(View.VISIBLE);
        setServicesButton();
    }

    /**
     * The failure title and subtitle here are hard-coded Spanish text, not string resources. The
     * field is cleared and left editable so the user can type the code.
     */
    private void locationError(){
        txtTitle.setText("Fallo");
        txtSubtitle.setText("No hemos podido encotrar tu c\u00f3digo postal.");
        postalCodeEdittext.setVisibility(View.VISIBLE);
        postalCodeEdittext.setText("");
        postalCodeEdittext.setFocusableInTouchMode(true);
        postalCodeEdittext.setFocusable(true);
        nextButton.setVisibility(View.VISIBLE);
        setServicesButton();
    }

    /**
     * The next and services buttons each get their own PostalCodeOnClickListener instance, and
     * keys typed in the field go to PostalCodeOnKeyListener.
     */
    private void setOnClicks() {
        postalCodeEdittext.setOnKeyListener(new PostalCodeOnKeyListener(this));
        nextButton.setOnClickListener(new PostalCodeOnClickListener(this));
        servicesButton.setOnClickListener(new PostalCodeOnClickListener(this));
    }

    /**
     * Underlines the whole label, from index 0 to its length, so it reads as a link.
     */
    private void setServicesButton() {
        servicesButton.setVisibility(View.VISIBLE);
        String text = getString(R.string.location_services_conditions);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        servicesButton.setText(spannableString);

    }

    /**
     * Shown while waiting for a fix. The field gets a location icon and loses focusability, so the
     * user cannot type until manualCP or locationSuccess makes it focusable again.
     */
    private void setTextautomaticCP(){
        txtTitle.setText(activity.getString(R.string.automatic_localizing));
        txtSubtitle.setText(activity.getString(R.string.automatic_calculating_code));
        postalCodeEdittext.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_near_me_grey, 0, 0, 0);
        postalCodeEdittext.setFocusable(false);
    }

    /**
     * The GPS provider must be enabled to start automatic lookup. The provider actually used is
     * the one getBestProvider picks among enabled providers matching coarse accuracy, medium power
     * and no cost. With GPS off, the screen shows manual entry plus a settings dialog; a missing
     * permission is requested again. Each call replaces both location fields.
     */
    private void getGpsPosition(){
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new MyLocationListener(this);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (checkPermission()) {
            if (isGPSEnabled) {
                setTextautomaticCP();
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(false);
                String bestProvider = locationManager.getBestProvider(criteria, true);
                locationManager.requestLocationUpdates(bestProvider,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
            }else{
                manualCP();
                showSettingsAlert();
            }
        }else{
            requestLocationPermissions();
        }
    }

    /**
     * setCancelable(false) makes the dialog ignore back presses and outside taps, so the user must
     * pick settings or cancel. Both buttons share one DisableGpsOnClickListener built with this
     * fragment.
     */
    private void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        DisableGpsOnClickListener disableGpsOnClickListener = new DisableGpsOnClickListener(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.location_check_disable_title);
        alertDialog.setMessage(R.string.location_check_disable_description);
        alertDialog.setPositiveButton(R.string.location_check_disable_settings, disableGpsOnClickListener);
        alertDialog.setNegativeButton(R.string.location_check_disable_cancel, disableGpsOnClickListener);
        alertDialog.show();
    }

    /**
     * errorContainer already carries the id error_screen, and View.findViewById returns the view
     * itself when its own id matches, so this resolves to errorContainer.
     */
    private void setServerErrorScreen() {
        LinearLayout linearLayout = (LinearLayout)errorContainer.findViewById(R.id.error_screen);
        // Swallows taps so they don't reach the views behind the error screen
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void showInfo(boolean show) {
        infoContainer.setVisibility(show? View.VISIBLE : View.GONE);
    }

    private void showError(boolean show) {
        errorContainer.setVisibility(show? View.VISIBLE : View.GONE);
    }

    /**
     * Both fine and coarse location must be granted; if either is missing, the method reports no
     * permission.
     */
    public boolean checkPermission(){
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Lists fine location first, which is the entry that grantResults[0] refers to.
     */
    private void requestLocationPermissions() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }
}
