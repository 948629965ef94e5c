/*
 * Lists the candidate products for one plate step of a menu type and shows progress circles for
 * that step, using the today's-menu layout. The caller sets menuType, menuPosition and
 * todaysMenuPlate before the view is created. The plate index selects the server list, which is
 * requested with the stored order date. It also sets the step circles and prompt text, and goes to
 * the adapter along with menuPosition. A ReselectPlateMenuListResponse handles the request's
 * success and error callbacks, and the public update and show methods swap the adapter list or
 * switch to the error screen.
 */
package com.evvidex.app.ui.fragment.shoppingcart;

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
import com.evvidex.app.adapters.shoppingcart.ShoppingMenuAdapter;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.shoppingcart.ReselectPlateMenuListResponse;
import com.evvidex.app.objects.Product;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.view.TapTapperToolbar;

import java.util.ArrayList;
import java.util.List;

public class FragmentReselectPlateShoppingCart extends Fragment {


    private static final String DEBUG_TAG = FragmentReselectPlateShoppingCart.class.getSimpleName();
    private View fragmentView;
    private Activity activity;
    /**
     * Passed to the adapter unchanged; set by the caller before the view is created.
     */
    public int menuPosition;
    private LinearLayout mainContainer, errorScreen;
    private TextView textActualPlate;
    private RecyclerView recyclerView;
    private ShoppingMenuAdapter shoppingMenuAdapter;
    /**
     * Starts as an empty list rather than null, so the adapter is built with an empty list until a
     * reply replaces it.
     */
    private List<Product> productList = new ArrayList<>();
    private View circle1, circle2, circle3;
    /**
     * Plate step, 0 by default; it selects the request, the prompt and circle states, and is
     * passed to the adapter.
     */
    public int todaysMenuPlate = 0;
    private TapTapperToolbar evvidexToolbar;
    /**
     * Sent as part of the plates request; must be set before onCreateView.
     */
    public String menuType;

    private String orderDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
        // Read here after activity is set, because the preferences call uses it.
        orderDate = getDateOrder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar is configured before updateCircleIconAndText, which overwrites the title for
        // plates 1 and 2; the request is sent last, after the adapter and screens it may update
        // exist.
        fragmentView = getFragmentView(inflater, container);
        initViews();
        setEvvidexToolbar();
        setTodaysMenuRecyclerView();
        updateCircleIconAndText();
        getTodaysMenuListFromServer(todaysMenuPlate);
        return fragmentView;
    }

    public void updateTodaysMenuListView(List<Product> productList) {
        // A null list is ignored and the current screen stays as is.
        if (productList != null) {
            showInfo();
            this.productList = productList;
            // If the adapter does not exist yet, the field still holds the list, so
            // getTodaysMenuAdapter uses it later.
            if (shoppingMenuAdapter != null) {
                shoppingMenuAdapter.updateTodaysMenuList(productList);
            }
        }
    }

    public void showError() {
        showErrorScreen(true);
        showContainerScreen(false);
    }

    public void showInfo() {
        showErrorScreen(false);
        showContainerScreen(true);
    }

    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        // Reuses the today's-menu layout, so the ids looked up in initViews are that layout's ids.
        return inflater.inflate(R.layout.fragment_todays_menu, container, false);
    }

    private TapTapperToolbar getTapTapperToolbar(){
        if(activity != null && activity instanceof MainActivity){
            return ((MainActivity) activity).getTapTapperToolbar();
        }
        return null;
    }

    private String getDateOrder(){
        return Preferences.getInstance().getFinalShoppingCart(activity).getDate();
    }


    private void initViews() {
        mainContainer = (LinearLayout) fragmentView.findViewById(R.id.todays_menu_container);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.todays_menu_recyclerview);
        errorScreen = (LinearLayout) fragmentView.findViewById(R.id.error_screen);
        circle1 = fragmentView.findViewById(R.id.todays_menu_circle_1);
        circle2 = fragmentView.findViewById(R.id.todays_menu_circle_2);
        circle3 = fragmentView.findViewById(R.id.todays_menu_circle_3);
        textActualPlate = (TextView) fragmentView.findViewById(R.id.todays_menu_select_text);
    }

    private void setEvvidexToolbar() {
        // Unlike the season menu list, the cart count is hidden here and show() is not called, so
        // the toolbar keeps whatever shown state it already had.
        if (evvidexToolbar != null) {
            evvidexToolbar.setTitle(View.VISIBLE,"");
            evvidexToolbar.setUserVisibility(View.INVISIBLE);
            evvidexToolbar.setShoppingCartVisibility(View.INVISIBLE);
            evvidexToolbar.setHomeButton(R.drawable.ic_navigate_before_white);
        }
    }

    private void setTodaysMenuRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(getTodaysMenuAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private ShoppingMenuAdapter getTodaysMenuAdapter() {
        // For plate 2 at menu position 1, the adapter receives productList, 2 and 1.
        shoppingMenuAdapter = new ShoppingMenuAdapter(activity, productList,todaysMenuPlate,menuPosition);
        shoppingMenuAdapter.notifyDataSetChanged();
        return shoppingMenuAdapter;
    }

    private void showErrorScreen(Boolean visible) {
        errorScreen.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showContainerScreen(Boolean visible) {
        mainContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void getTodaysMenuListFromServer(int plate) {
        // The response object handles both success and error callbacks
        ReselectPlateMenuListResponse listener = new ReselectPlateMenuListResponse(this);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Url.getTodaysPlates(menuType,plate,orderDate), null, listener, listener);

        ServerRequest.getInstance(activity).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Circles fill up to the current step. For plate 2, circles 1 and 2 are filled and circle 3
     * stays outlined; for plate 0 all three are outlined. Cases 1 and 2 write the toolbar title,
     * so they need a MainActivity host, otherwise evvidexToolbar is null.
     */
    private void updateCircleIconAndText(){
        // Values other than 0, 1 and 2 change nothing, leaving the layout's own prompt and
        // circles.
        switch (todaysMenuPlate){
            case 0:
                textActualPlate.setText(getString(R.string.choose_first_plate));
                circle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                circle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                circle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                break;
            case 1:
                evvidexToolbar.setTitle(View.GONE,"primer plato");
                textActualPlate.setText(getString(R.string.choose_second_plate));
                circle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white_full));
                circle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                circle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                break;
            case 2:
                evvidexToolbar.setTitle(View.GONE,"segundo plato");
                textActualPlate.setText(getString(R.string.choose_desserts));
                circle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white_full));
                circle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white_full));
                circle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                break;
            default:
                break;
        }

    }

}
