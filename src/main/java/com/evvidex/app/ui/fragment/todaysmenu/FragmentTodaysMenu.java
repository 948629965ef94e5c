/*
 * Shows the products for one course of a day's menu. The course index, the menu type and a
 * reselection flag come from the fragment arguments, and the order date comes from the saved final
 * shopping cart. When the view is created it fills in the toolbar, attaches an adapter over the
 * current product list, marks the progress circles for the course, and queues a Volley request for
 * that menu, plate and date. The response object receives this fragment. The public
 * updateTodaysMenuListView, showError and showInfo switch between the list container and the error
 * screen.
 */
package com.evvidex.app.ui.fragment.todaysmenu;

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
import com.evvidex.app.adapters.todaysmenu.TodaysMenuAdapter;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.todaysmenu.TodaysMenuListResponse;
import com.evvidex.app.objects.Product;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.view.TapTapperToolbar;

import java.util.ArrayList;
import java.util.List;

public class FragmentTodaysMenu extends Fragment {

    private static final String DEBUG_TAG = "FragmentTodaysMenu";

    /**
     * Course indices used as todaysMenuPlate; they pick the progress-circle state in
     * updateCircleIconAndText and are sent in the menu URL.
     */
    public static final int FIRST_PLATE = 0;
    public static final int SECOND_PLATE = 1;
    public static final int DESSERT = 2;

    /**
     * Argument keys read in onCreate; BUNDLE_IS_RESELECTED is only forwarded to the adapter.
     */
    public static String BUNDLE_TODAYS_MENU_MENU = "todays_menu_menu";
    public static String BUNDLE_TODAYS_MENU_PLATE = "todays_menu_plate";
    public static String BUNDLE_IS_RESELECTED = "is_reselected";

    private Activity activity;
    private TapTapperToolbar evvidexToolbar;
    private View fragmentView;
    private RecyclerView recyclerView;
    private LinearLayout errorScreen;
    private LinearLayout mainContainer;

    private String menuType;
    private String orderDate;
    /**
     * Overwritten in onCreate; a missing plate argument reads as 0, which is FIRST_PLATE.
     */
    private int todaysMenuPlate = FIRST_PLATE;
    private Boolean isReselected;
    /**
     * Public and not assigned here; it is read when the view is built, for the title and the
     * adapter, so a caller must set it before onCreateView for it to be shown.
     */
    public String menuName;
    /**
     * Starts empty so the adapter built in onCreateView has a list before the server replies; it
     * is replaced as a whole by updateTodaysMenuListView.
     */
    private List<Product> productList = new ArrayList<>();
    private TodaysMenuAdapter todaysMenuAdapter;

    private TextView menuNameTitle;
    private View circle1;
    private View circle2;
    private View circle3;
    private TextView textActualPlate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be assigned first, because the toolbar lookup and the order date both read
        // it. Arguments must already be set, since getArguments() is dereferenced without a check.
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
        menuType = getTodaysMenuMenu();
        todaysMenuPlate = getTodaysMenuPlate();
        isReselected = getIsReselected();
        orderDate = getDateOrder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = getFragmentView(inflater, container);
        initViews();
        setEvvidexToolbar();
        setTodaysMenuRecyclerView();
        updateCircleIconAndText();
        // The request goes out only after the adapter exists, so a reply can be handed to
        // todaysMenuAdapter.
        getTodaysMenuListFromServer(menuType, todaysMenuPlate, orderDate);

        return fragmentView;
    }

    public void updateTodaysMenuListView(List<Product> productList) {
        // A null list is ignored, leaving whichever screen is showing; a non-null list, even an
        // empty one, switches to the list container.
        if (productList != null) {
            showInfo();
            this.productList = productList;
            if (todaysMenuAdapter != null) {
                todaysMenuAdapter.updateTodaysMenuList(productList);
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
        return inflater.inflate(R.layout.fragment_todays_menu, container, false);
    }

    private TapTapperToolbar getTapTapperToolbar() {
        // Only a MainActivity host provides the toolbar; any other host gives null, and
        // setEvvidexToolbar then does nothing.
        if (activity != null && activity instanceof MainActivity) {
            return ((MainActivity) activity).getTapTapperToolbar();
        }
        return null;
    }

    private int getTodaysMenuPlate() {
        return getArguments().getInt(FragmentTodaysMenu.BUNDLE_TODAYS_MENU_PLATE);
    }

    private String getTodaysMenuMenu() {
        return getArguments().getString(FragmentTodaysMenu.BUNDLE_TODAYS_MENU_MENU);
    }

    /**
     * getBoolean returns false when the key is absent; the value is boxed into a Boolean.
     */
    private Boolean getIsReselected() {
        return getArguments().getBoolean(FragmentTodaysMenu.BUNDLE_IS_RESELECTED);
    }

    private String getDateOrder() {
        // Uses the date of the stored final shopping cart, so the menu fetched is for the day the
        // order is for.
        return Preferences.getInstance().getFinalShoppingCart(activity).getDate();
    }

    private void initViews() {
        mainContainer = (LinearLayout) fragmentView.findViewById(R.id.todays_menu_container);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.todays_menu_recyclerview);
        errorScreen = (LinearLayout) fragmentView.findViewById(R.id.error_screen);
        menuNameTitle = (TextView) fragmentView.findViewById(R.id.todays_menu_name);
        circle1 = fragmentView.findViewById(R.id.todays_menu_circle_1);
        circle2 = fragmentView.findViewById(R.id.todays_menu_circle_2);
        circle3 = fragmentView.findViewById(R.id.todays_menu_circle_3);
        textActualPlate = (TextView) fragmentView.findViewById(R.id.todays_menu_select_text);
    }

    private void setEvvidexToolbar() {
        if (evvidexToolbar != null) {
            evvidexToolbar.setTitle(0, "");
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

    /**
     * Builds a new adapter on each call and keeps it in the field, so later list updates reach the
     * adapter attached to this RecyclerView.
     */
    private TodaysMenuAdapter getTodaysMenuAdapter() {
        todaysMenuAdapter = new TodaysMenuAdapter(activity, productList, todaysMenuPlate, isReselected, menuType, menuName);
        todaysMenuAdapter.notifyDataSetChanged();
        return todaysMenuAdapter;
    }

    private void showErrorScreen(Boolean boo) {
        // GONE rather than INVISIBLE, so the hidden layout takes no space.
        errorScreen.setVisibility(boo ? View.VISIBLE : View.GONE);
    }

    private void showContainerScreen(Boolean boo) {
        mainContainer.setVisibility(boo ? View.VISIBLE : View.GONE);
    }

    private void getTodaysMenuListFromServer(String menuType, int todaysMenuPlate, String orderDate) {
        // The same response object serves as both the success listener and the error listener of
        // the request.
        TodaysMenuListResponse todaysMenuListResponse = new TodaysMenuListResponse(FragmentTodaysMenu.this);
        JsonObjectRequest request = new JsonObjectRequest(Url.getTodaysPlates(menuType, todaysMenuPlate, orderDate), null,
                todaysMenuListResponse, todaysMenuListResponse);
        ServerRequest.getInstance(activity).addToRequestQueue(request);
    }

    private void updateCircleIconAndText() {
        menuNameTitle.setText(menuName);
        // Circles for courses before the current one are filled and the rest stay hollow: plate 1
        // fills circle1, and plate 2 fills circle1 and circle2. Any other value leaves the text
        // and circles as inflated. Plates 1 and 2 also set a toolbar title naming the previous
        // course.
        switch (todaysMenuPlate) {
            case 0:
                textActualPlate.setText(getString(R.string.choose_first_plate));
                circle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                circle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                circle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                break;
            case 1:
                evvidexToolbar.setTitle(8, "primer plato");
                textActualPlate.setText(getString(R.string.choose_second_plate));
                circle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white_full));
                circle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                circle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                break;
            case 2:
                evvidexToolbar.setTitle(8, "segundo plato");
                textActualPlate.setText(getString(R.string.choose_desserts));
                circle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white_full));
                circle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white_full));
                circle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white));
                break;
        }
    }
}
