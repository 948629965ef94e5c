/*
 * Loads the user's favourites from the server and lets the user remove one or copy one into the
 * shopping cart. onCreateView builds the views, attaches a retry handler to the error screen and
 * starts a signed fetch straight away. The list, error and remove responses each get this
 * fragment, and its public methods switch which container is visible: updateInfoFromServer,
 * showError and showEmptyFavouriteList. removeFavourite clears the shown rows and sends a signed
 * delete. addFavouriteToShoppingCart merges a favourite into the cart stored through Preferences
 * and refreshes the toolbar count.
 */
package com.evvidex.app.ui.fragment.favourites;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.favorites.UserFavouritesListResponse;
import com.evvidex.app.com.responses.favorites.UserFavouritesRemoveResponse;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.objects.favourites.Favourites;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.utils.Hmac;
import com.evvidex.app.view.TapTapperToolbar;

import java.util.HashMap;
import java.util.Map;

public class FragmentUserFavourites extends Fragment {

    private static final String DEBUG_TAG = "FragmentUserFavourites";

    private Activity activity;
    private View fragmentView;
    private TapTapperToolbar evvidexToolbar;

    /**
     * favoriteContainer and errorContainer are switched as a pair by showInfoContainerView, and
     * only one of them is visible after that call. emptyContainer is changed only by
     * showEmptyFavouriteList.
     */
    private LinearLayout favoriteContainer;
    private LinearLayout errorContainer;
    private LinearLayout bodyContainer;
    private RelativeLayout emptyContainer;

    private static final String HMAC = "hmac";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        fragmentView = getFragmentView(inflater, container);

        initViews();
        setOnClicks();
        // The toolbar is set up here and not in onResume, so it is set once each time the view is
        // created.
        setEvvidexToolbar();
        // The retry handler is attached before the first fetch, so the error screen can already be
        // tapped if that fetch fails.
        setServerErrorScreen();
        getFavoriteFromServerWithHmac();

        return fragmentView;
    }

    //**********************************************************************************************
    //  PUBLIC FUNCTIONS
    //**********************************************************************************************

    public void updateInfoFromServer(LinearLayout info){

        // Appends rather than replaces. Only removeFavourite clears bodyContainer, so anything
        // already present stays above the new rows. The list replaces an error screen left by an
        // earlier failed fetch.
        bodyContainer.addView(info);
        showInfoContainerView(true);
    }

    public void showError() {
        showInfoContainerView(false);
    }

    /**
     * Hides both the list and the error screen before showing the empty-list screen, so only the
     * empty screen stays visible.
     */
    public void showEmptyFavouriteList(){
        showInfo(false);
        showError(false);
        showEmptyList(true);
    }

    public void showRemoveFavoriteError(){
        Toast.makeText(activity, activity.getString(R.string.pay_resume_notification_title), Toast.LENGTH_SHORT).show();
    }

    /**
     * A public entry point that simply calls getFavoriteFromServer. It is used for the first load
     * and for each retry from the error screen.
     */
    public void getFavoriteFromServerWithHmac(){
        getFavoriteFromServer();
    }

    public void removeFavourite(String idFavorite){
        // The rows are removed before the delete is sent and are not restored here. The list stays
        // blank until updateInfoFromServer adds rows again.
        bodyContainer.removeAllViews();
        deleteFavouriteFromServer(idFavorite);
    }

    public void addFavouriteToShoppingCart(Favourites favourite){

        // Reads the stored cart and appends every menu and then every product from the favourite.
        // It saves the cart once after both loops and then shows the new total.
        Preferences preferences = Preferences.getInstance();
        ShoppingCart currentCart = preferences.getShoppingCard(activity);

        for(TodaysMenuSelected todaysMenuSelected : favourite.getMenuSelectedList()){
            currentCart.addTodaysMenuToSelectedList(todaysMenuSelected);
        }

        for(Product product : favourite.getProductList()){
            currentCart.addProductToList(product);
        }

        // Saving happens before the badge update, so the count shown comes from the same cart
        // object that was just stored.
        preferences.setPreference(activity,"shopping_card", currentCart);
        updateShoppingCartNumber(String.valueOf(currentCart.getTotalNumber()));
    }

    //**********************************************************************************************
    //  PRIVATE FUNCTIONS
    //**********************************************************************************************

    private TapTapperToolbar getTapTapperToolbar() {
        TapTapperToolbar result = null;

        if (activity != null && activity instanceof MainActivity) {
            result = ((MainActivity) activity).getTapTapperToolbar();
        }

        return result;
    }

    private void updateShoppingCartNumber(final String totalNumberOfItems){
        // Unlike setEvvidexToolbar, this does not check evvidexToolbar for null. It relies on the
        // host being MainActivity.
        evvidexToolbar.setShoppingCartVisibility(0,totalNumberOfItems);
    }

    private View getFragmentView(LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_favourites, container, false);
    }

    private void initViews(){

        favoriteContainer = fragmentView.findViewById(R.id.user_favourites_container);
        errorContainer = fragmentView.findViewById(R.id.error_screen);
        bodyContainer = fragmentView.findViewById(R.id.user_favourites_body_container);
        emptyContainer = fragmentView.findViewById(R.id.empty_shopping_cart_container);

    }

    private void setOnClicks(){

    }

    private void setEvvidexToolbar() {
        if (evvidexToolbar != null) {

            evvidexToolbar.setShoppingCartVisibility(0);
            evvidexToolbar.setHomeButton(R.drawable.ic_navigate_before_white);
            evvidexToolbar.setUserVisibility(View.INVISIBLE);

        }
    }

    private void setServerErrorScreen(){
        // errorContainer itself has the id error_screen, and View.findViewById checks the view it
        // is called on first. So this returns errorContainer, and a tap anywhere on the error
        // screen retries the fetch.
        LinearLayout errorScreen = errorContainer.findViewById(R.id.error_screen);
        errorScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFavoriteFromServerWithHmac();
            }
        });
    }

    /**
     * For example, true shows the list and hides the error screen, while false does the reverse.
     */
    private void showInfoContainerView(final boolean showInfo) {
        showInfo(showInfo);
        showError(!showInfo);
    }

    private void showInfo(final boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        favoriteContainer.setVisibility(visibility);
    }
    private void showError(final boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        errorContainer.setVisibility(visibility);
    }

    private void showEmptyList(final boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        emptyContainer.setVisibility(visibility);
    }

    private void getFavoriteFromServer(){
        ServerRequest serverRequest = ServerRequest.getInstance(activity);
        UserFavouritesListResponse response = new UserFavouritesListResponse(this);
        final JsonObjectRequest deliveryDatesRequest = new JsonObjectRequest(
                Url.getFavorite(), null, response, response
                ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The signed path is fixed, unlike the add and remove requests, whose signed paths
                // include an id.
                String url = "/api/pedidos/favoritos";
                params.put(HMAC, getHMAC(url));
                params.put("content-type", "application/x-www-form-urlencoded");

                return params;
            }
        };
        // Caching is turned off so that each fetch, including a retry, goes to the network and
        // does not replay a stored response.
        deliveryDatesRequest.setShouldCache(false);
        serverRequest.addToRequestQueue(deliveryDatesRequest);
    }

    private void deleteFavouriteFromServer(final String idFavorite){
        ServerRequest serverRequest = ServerRequest.getInstance(activity);
        UserFavouritesRemoveResponse response = new UserFavouritesRemoveResponse(this);
        JsonObjectRequest addFavoriteRequest = new JsonObjectRequest(
                Url.getRemoveFavorite(idFavorite), null,
                response, response){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The signature covers the path built from idFavorite in the same
                // "/api/pedidos/%s" form that FragmentSaveFavorite uses with an order id.
                String url = String.format("/api/pedidos/%s", idFavorite);
                params.put(HMAC, getHMAC(url));
                params.put("content-type", "application/x-www-form-urlencoded");

                return params;
            }
        };
        serverRequest.addToRequestQueue(addFavoriteRequest);
    }

    private String getHMAC(String urls){
       return Hmac.getHMAC(activity, urls);
    }
}
