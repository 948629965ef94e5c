/*
 * Shows the products of one season menu category. When created it reads the order date from the
 * stored final cart. When its view is made it builds the list and toolbar, then sends a Volley
 * request keyed by the menu's category key and that date. A SeasonMenuListResponse is both the
 * success and the error listener of that request. The public update and show methods swap the
 * adapter's list and toggle between the list container and the error screen, and onResume
 * refreshes the cart count on the shared toolbar.
 */
package com.evvidex.app.ui.fragment.seasonmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.evvidex.app.R;
import com.evvidex.app.adapters.seasonmenu.SeasonMenuAdapter;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.seasonmenu.SeasonMenuListResponse;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.menumain.MenuMain;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.view.TapTapperToolbar;

import java.util.List;

public class FragmentSeasonMenu extends Fragment {


    private View fragmentView;
    private Activity activity;
    /**
     * Must be assigned by the caller before the view is created; onCreateView reads its name and
     * category key and throws NullPointerException if it is null.
     */
    public MenuMain menu;
    private LinearLayout mainContainer, errorScreen;
    private TextView productName;
    private RecyclerView recyclerView;
    private SeasonMenuAdapter seasonMenuAdapter;
    /**
     * Starts null and is handed to the adapter as is; later lists arrive through
     * updateSeasonMenuListView.
     */
    private List<Product> seasonMenuList;
    private TapTapperToolbar evvidexToolbar;
    /**
     * Date taken once in onCreate from the final shopping cart in Preferences and sent with the
     * list request.
     */
    private String orderDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set first, because both the toolbar lookup and the preferences read
        // below use it.
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
        orderDate = getDateOrder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must exist before the toolbar, list and title are set, and the
        // request goes last, once the adapter and both screens it may update exist.
        fragmentView = getFragmentView(inflater, container);
        initViews();
        setEvvidexToolbar();
        setSeasonMenuRecyclerView();
        setInfo();
        getSeasonMenuListFromServer(menu.getKeyCat(),orderDate);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a count changed on another screen shows when returning here.
        updateNumberOfProductOnShoppingCart();
    }

    public void updateSeasonMenuListView(List<Product> seasonMenuList) {
        // A null list is ignored, leaving whatever screen and items are already shown.
        if(seasonMenuList != null){
            showInfo();
            this.seasonMenuList = seasonMenuList;
            // Null only before onCreateView built the adapter; the list is then kept in the field
            // and picked up when getSeasonMenuAdapter creates it.
            if(seasonMenuAdapter != null){
                seasonMenuAdapter.updateSeasonMenuList(seasonMenuList);
            }
        }
    }

    /**
     * Error screen and list container are kept mutually exclusive; both need initViews to have
     * run.
     */
    public void showError() {
        showErrorScreen(true);
        showContainerScreen(false);
    }

    public void showInfo() {
        showErrorScreen(false);
        showContainerScreen(true);
    }

    /**
     * There is no null check here, unlike the setup methods, so this needs a MainActivity host.
     */
    public void updateShoppingCartNumber(String number){
        evvidexToolbar.setShoppingCartVisibility(View.VISIBLE,number);
    }

    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_season_menu, container, false);
    }

    private void setEvvidexToolbar() {
        if (evvidexToolbar != null) {
            evvidexToolbar.show();
            // The title is set empty but VISIBLE; INVISIBLE for the user icon hides it while
            // keeping its space in the toolbar layout.
            evvidexToolbar.setTitle(View.VISIBLE, "");
            evvidexToolbar.setTitleVisibility(View.VISIBLE);
            evvidexToolbar.setUserVisibility(View.INVISIBLE);
            evvidexToolbar.setShoppingCartVisibility(View.VISIBLE);
            evvidexToolbar.setHomeButton(R.drawable.ic_navigate_before_white);
        }
    }

    private TapTapperToolbar getTapTapperToolbar(){
        // Any host other than MainActivity yields null, and callers that guard on null then skip
        // all toolbar work.
        if(activity != null && activity instanceof MainActivity){
            return ((MainActivity) activity).getTapTapperToolbar();
        }
        return null;
    }

    private String getDateOrder(){
        // Called from onCreate, so the date reflects the stored cart at creation, not at the
        // moment of the request.
        return Preferences.getInstance().getFinalShoppingCart(activity).getDate();
    }

    private void initViews() {
        mainContainer = (LinearLayout) fragmentView.findViewById(R.id.season_menu_container);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.season_menu_recyclerview);
        errorScreen = (LinearLayout) fragmentView.findViewById(R.id.error_screen);
        productName = (TextView) fragmentView.findViewById(R.id.season_menu_select_text);
    }

    private void setSeasonMenuRecyclerView() {
        // Fixed size lets RecyclerView skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(getSeasonMenuAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private SeasonMenuAdapter getSeasonMenuAdapter() {
        // Kept in the field so updateSeasonMenuListView can push new lists into it.
        seasonMenuAdapter = new SeasonMenuAdapter(this,activity, seasonMenuList);
        seasonMenuAdapter.notifyDataSetChanged();
        return seasonMenuAdapter;
    }

    private void setInfo(){
        productName.setText(menu.getName());
    }

    private void showErrorScreen(Boolean visible) {
        errorScreen.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showContainerScreen(Boolean visible) {
        mainContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void getSeasonMenuListFromServer(String keyCat, String date) {
        // The response object handles both success and error callbacks
        SeasonMenuListResponse listener = new SeasonMenuListResponse(this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Url.getProductFromKeyCat(keyCat,date), null, listener, listener);

        ServerRequest.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    private void updateNumberOfProductOnShoppingCart(){
        // For a cart totalling 3 items, the toolbar cart is given the string "3".
        int totalNumber = Preferences.getInstance().getShoppingCard(activity).getTotalNumber();
        if(evvidexToolbar != null) {
            evvidexToolbar.setShoppingCartVisibility(View.VISIBLE,String.valueOf(totalNumber));
        }
    }

}
