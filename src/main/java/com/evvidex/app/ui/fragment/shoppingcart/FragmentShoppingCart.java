/*
 * Shows the cart stored in preferences as a list of products followed by selected daily menus,
 * with its total price and tax, and lets the user change quantities, remove entries and move on to
 * checkout. onCreateView builds the views and reads the order date and restaurant from
 * preferences. onResume then reloads the cart and refreshes the list. Every edit goes through the
 * same path: the cart object in memory is changed, written back to preferences, and then handed to
 * the adapter by updateList. nextStep checks opening hours when the order is for today, then the
 * restaurant's minimum order, before it opens the address screen.
 */
package com.evvidex.app.ui.fragment.shoppingcart;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.R;
import com.evvidex.app.adapters.ShoppingCartAdapter;
import com.evvidex.app.listeners.itemtouch.MenuTouchHelper;
import com.evvidex.app.listeners.onclick.ShoppingAlertDialogOnClickListener;
import com.evvidex.app.listeners.onclick.ShoppingCartConfirmOnClickListener;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.objects.postalcode.Restaurant;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.payment.FragmentFinalAddress;
import com.evvidex.app.utils.Analytics;
import com.evvidex.app.utils.Date;
import com.evvidex.app.view.TapTapperToolbar;

import java.util.List;

public class FragmentShoppingCart extends Fragment{

    private static final String DEBUG_TAG = "FragmentShoppingCart";
    /**
     * Taken in onCreate. Later used as the context for dialogs and preferences, and cast to
     * MainActivity for navigation.
     */
    private Activity activity;
    private View fragmentView;

    //Views
    private TapTapperToolbar evvidexToolbar;
    //Container
    private RelativeLayout shoppingCartContainer;
    private RelativeLayout emptyContainer;
    //Menu Card Container
    private RecyclerView recyclerView;
    private TextView shoppingCardPrice;
    private TextView shoppingCardIVA;
    private TextView orderDate;
    private TextView shoppingCardConfirmButton;
    private TextView shoppingCardCancelButton;

    //Data
    private ShoppingCartAdapter shoppingCartAdapter;
    /**
     * Stays null until onResume loads it, so anything that runs during onCreateView sees no cart.
     */
    private ShoppingCart shoppingCart;
    /**
     * Loaded in setOrderDate. nextStep reads its date, so onCreateView must have run before
     * nextStep is called.
     */
    private FinalShoppingCart finalShoppingCart;
    /**
     * Supplies the closing times and minimum order that nextStep and checkMinPrice check against.
     */
    private Restaurant restaurant;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.evvidexToolbar = getTapTapperToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are inflated and looked up before listeners, texts and the list are set,
        // because each later step uses fields that initViews fills.
        this.fragmentView = getFragmentView(inflater, container);

        initViews();
        setOnclick();
        setOrderDate();
        setRecyclerView();
        setView();

        return this.fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setEvvidexToolbar();
        // The cart is read again on every resume, so edits saved to preferences elsewhere show up
        // when the user returns to this screen.
        shoppingCart = getShoppingCartFromPreferences();
        setView();
        updateList();
    }

    //
    //Public
    //

    public void nextStep() {
        // A cart dated today must be ordered before the restaurant closes. Any other date skips
        // the hours check and goes straight to the minimum price check.
        if (Date.isTodayDay(finalShoppingCart.getDate())) {
            if (Date.isWeekend(Date.getNow())) {
                // The closing time is picked by whether today falls on a weekend, not by the order
                // date. On this branch the two are the same day.
                checkRestauranIsOpen(restaurant.getWeekendDayScheduleClose());
            } else {
                checkRestauranIsOpen(restaurant.getWeekDayScheduleClose());
            }

        }else {
            checkMinPrice();
        }
    }
    
    public void alertDialog() {
        // One listener instance handles both the accept and the cancel button. It is given this
        // fragment.
        ShoppingAlertDialogOnClickListener shoppingAlertDialogOnClickListener = new ShoppingAlertDialogOnClickListener(this);
        new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setMessage(R.string.shopping_cart_notification_title)
                .setPositiveButton(R.string.shopping_cart_notification_accept, shoppingAlertDialogOnClickListener)
                .setNegativeButton(R.string.shopping_cart_notification_cancel, shoppingAlertDialogOnClickListener)
                .show();
    }

    /**
     * Changes the quantity of the product at position. A value of 1 adds one unit, and any other
     * value removes one, but only while more than one remains. For example, a quantity of 1 with
     * value -1 stays at 1; removing the entry is left to removeProduct. The loop only acts when
     * the index equals position, so a position past the end changes nothing but still saves and
     * refreshes.
     */
    public void updateProduct(int position, int value) {
        List<Product> productList = shoppingCart.getProductList();
        for (int index = 0; index < productList.size(); index++) {
            if (index == position) {
                Product product = productList.get(index);
                int productQuantity = product.getNumberOfProduct();
                if (value == 1) {
                    product.addNumberOfProduct();
                } else {
                    if (1 < productQuantity) {
                        product.removeProduct();
                    }
                }
            }
        }
        // Saving before refreshing keeps preferences and the screen in agreement. onResume reloads
        // from preferences, so an edit that was not saved would be lost.
        setShoppingCartToPreferences(shoppingCart);
        updateList();
    }

    /**
     * Works like updateProduct but on the menu list, with position used directly as the menu
     * index. The count never drops below 1 here.
     */
    public void updateMenu(int position, int value) {
        List<TodaysMenuSelected> todaysMenuSelectedList = shoppingCart.getTodaysMenuSelectedList();
        for (int index = 0; index < todaysMenuSelectedList.size(); index++) {
            if (index == position) {
                TodaysMenuSelected todaysMenuSelected = todaysMenuSelectedList.get(index);
                int menuQuantity = todaysMenuSelected.getNumberOfMenus();
                if (value == 1) {
                    todaysMenuSelected.addOneMenu();
                } else {
                    if (1 < menuQuantity) {
                        todaysMenuSelected.removeOneMenu();
                    }
                }
            }
        }
        setShoppingCartToPreferences(shoppingCart);
        updateList();
    }

    public void removeProduct(int position) {
        // In the list, products come first, so a product's position equals its index. An
        // out-of-range position throws from List.remove.
        shoppingCart.getProductList().remove(position);
        setShoppingCartToPreferences(shoppingCart);
        updateList();
    }

    public void removeMenu(int position) {
        int productListSize = shoppingCart.getProductList().size();
        // Menus are listed after all products, so the adapter position is shifted down by the
        // product count. For example, with 3 products, position 4 removes menu index 1.
        shoppingCart.getTodaysMenuSelectedList().remove(position - productListSize);
        setShoppingCartToPreferences(shoppingCart);
        updateList();
    }

    //
    //Private
    //
    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_shopping_cart, container, false);
    }

    private TapTapperToolbar getTapTapperToolbar() {
        // Returns null when the fragment is not hosted by MainActivity. setEvvidexToolbar then
        // does nothing.
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            return mainActivity.getTapTapperToolbar();
        }
        return null;
    }

    private void setEvvidexToolbar() {
        // Runs on each resume, because other screens may have changed the shared toolbar while
        // this one was hidden.
        if (evvidexToolbar != null) {

            evvidexToolbar.show();
            evvidexToolbar.setTitleVisibility(View.VISIBLE);
            evvidexToolbar.setUserVisibility(View.INVISIBLE);
            evvidexToolbar.setHomeButton(R.drawable.ic_navigate_before_white);
            evvidexToolbar.setShoppingCartVisibility(View.INVISIBLE);

        }
    }

    private void initViews() {
        shoppingCartContainer = fragmentView.findViewById(R.id.shopping_card_container);
        emptyContainer = fragmentView.findViewById(R.id.empty_shopping_cart_container);
        recyclerView = fragmentView.findViewById(R.id.shopping_card_recyclerview);
        shoppingCardPrice = fragmentView.findViewById(R.id.shopping_card_price);
        shoppingCardIVA = fragmentView.findViewById(R.id.shopping_card_price_iva);
        orderDate = fragmentView.findViewById(R.id.shopping_card_order_date);
        shoppingCardConfirmButton = fragmentView.findViewById(R.id.shopping_card_confirm_button);
        shoppingCardCancelButton = fragmentView.findViewById(R.id.shopping_card_cancel_button);
    }

    private void setOnclick() {
        shoppingCardConfirmButton.setOnClickListener(new ShoppingCartConfirmOnClickListener(this));
        // The confirm and cancel buttons get the same listener type, each constructed with this
        // fragment.
        shoppingCardCancelButton.setOnClickListener(new ShoppingCartConfirmOnClickListener(this));
    }

    private void setOrderDate() {
        Preferences preferences = Preferences.getInstance();
        // Besides setting the date label, this loads the cart's date and the restaurant that
        // nextStep depends on.
        finalShoppingCart = preferences.getFinalShoppingCart(activity);
        restaurant = preferences.getRestaurant(activity);
        // A null date shows the "order early" text instead of a formatted date.
        if (finalShoppingCart.getDate() != null) {
            orderDate.setText(String.format(activity.getString(R.string.shopping_cart_order_date), finalShoppingCart.getDate()));
        }else {
            orderDate.setText(String.format(activity.getString(R.string.shopping_cart_order_early)));
        }
    }

    private ShoppingCart getShoppingCartFromPreferences() {
        Preferences preferences = Preferences.getInstance();
        return preferences.getShoppingCard(activity);
    }

    private void setShoppingCartToPreferences(ShoppingCart shoppingCart) {
        Preferences preferences = Preferences.getInstance();
        // The whole cart is stored under the key "shopping_card".
        preferences.setPreference(activity, "shopping_card", shoppingCart);
    }

    private void setRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // On first creation the adapter is built while shoppingCart is still unset. The loaded
        // cart reaches it later through updateList in onResume.
        recyclerView.setAdapter(getShoppingCartAdapter());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Swipe and drag on the rows are handled by MenuTouchHelper, which is constructed with
        // this fragment.
        ItemTouchHelper.Callback callback = new MenuTouchHelper(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private ShoppingCartAdapter getShoppingCartAdapter() {
        // A new adapter is created each time the view is built, and the field keeps it so that
        // updateList can feed it later carts.
        shoppingCartAdapter = new ShoppingCartAdapter(this, shoppingCart);
        shoppingCartAdapter.notifyDataSetChanged();
        return shoppingCartAdapter;
    }

    private void setView() {
        // The empty view is shown both when no cart is stored and when the cart has no products
        // and no menus. Prices are filled in only for a cart that has entries.
        if (shoppingCart == null) {
            showEmptyView();
        } else {
            if (shoppingCart.getProductList().size() == 0  && shoppingCart.getTodaysMenuSelectedList().size() == 0) {
                showEmptyView();
            } else {
                showShoppingCart();
                setPriceInfo();
            }
        }
    }

    private void setPriceInfo() {
        Double totalPrice = shoppingCart.getTotalPrice();
        Double totalIVA = shoppingCart.getTotalIVA();
        // Both totals come from the cart object and are formatted into localized strings. The
        // shown figures are only as current as the last cart passed through here.
        shoppingCardPrice.setText(String.format(getString(R.string.shopping_cart_total), totalPrice));
        shoppingCardIVA.setText(String.format(getString(R.string.shopping_cart_including_IVA), totalIVA));
    }

    private void updateList() {
        // Called after each edit and on resume. It pushes the current cart to the adapter, then
        // refreshes the price and switches between the list and empty views, for example after the
        // last item is removed.
        shoppingCartAdapter.updateShoppingCartList(shoppingCart);
        setPriceInfo();
        setView();
    }

    private void checkRestauranIsOpen(String time) {
        // Date.isRestauranOpen is given the closing time string. When it reports the restaurant
        // closed, the user gets a dialog and checkout stops here.
        if (Date.isRestauranOpen(time)) {
            checkMinPrice();
        } else {
            showAlertRestaurantClose();
        }
    }

    private void checkMinPrice() {
        Double totalPrice = shoppingCart.getTotalPrice();
        // The restaurant's minimum order is turned into a Double so it can be compared with the
        // cart total.
        Double restaurantMinPrice = Double.valueOf(restaurant.getMinimumOrder());
        // The minimum is inclusive. With a minimum of 10.0, a total of 10.0 goes on to checkout,
        // while 9.5 shows the minimum price dialog with 10.0 in its message.
        if (restaurantMinPrice <= totalPrice) {
            goNextStep();
        } else {
            alerDialogMinimunPrice(restaurantMinPrice);
        }
    }

    private void alerDialogMinimunPrice(Double restaurantMinPrice) {
        // The dialog has only an accept button with a null listener, so it just closes and leaves
        // the cart as it is.
        new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setMessage(String.format(activity.getString(
                        R.string.shopping_cart_minimun_price_notification_title), restaurantMinPrice))
                .setPositiveButton(R.string.shopping_cart_minimun_price_notification_accept, null)
                .show();
    }

    private void showAlertRestaurantClose() {
        new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setTitle(R.string.select_hour_notification_title)
                .setMessage(R.string.select_hour_notification_description)
                .setPositiveButton(R.string.select_hour_notification_ok, null).show();
    }

    private void goNextStep() {
        // The checkout analytics event is sent with the cart before the screen changes.
        Analytics.startCheckoutEvent(shoppingCart);
        FragmentFinalAddress fragmentFinalAddress = new FragmentFinalAddress();
        // The cast assumes MainActivity hosts this fragment. Navigation goes through its
        // replaceFragment.
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.replaceFragment(fragmentFinalAddress, true, true);
    }

    private void showShoppingCart() {
        // The cart container and the empty container are always set to opposite states, so exactly
        // one of them is shown.
        showShoppingCartContainer(true);
        showEmpyContainer(false);
    }

    private void showEmptyView() {
        showShoppingCartContainer(false);
        showEmpyContainer(true);
    }

    private void showShoppingCartContainer(Boolean show) {
        // GONE removes the hidden container from layout, instead of only making it invisible.
        shoppingCartContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showEmpyContainer(Boolean show) {
        emptyContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
