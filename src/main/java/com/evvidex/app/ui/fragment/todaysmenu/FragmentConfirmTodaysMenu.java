/*
 * Shows the daily menu the user has put together, lets them change how many of it to order, and
 * moves it into the shopping cart. The selection lives in Preferences under "today_menu_selected".
 * onResume reloads it, and the more and less buttons change the in-memory copy, save it back and
 * redraw. addToshoppingCard copies the selection into the cart stored as "shopping_card", clears
 * the stored selection and pops the whole back stack. menuName and menuType are public fields the
 * caller must set before the view is created, because onCreateView reads them for the title and
 * for the plate click listeners.
 */
package com.evvidex.app.ui.fragment.todaysmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.listeners.onclick.TodayMenuAddToShoppingCardOnClickListener;
import com.evvidex.app.listeners.onclick.TodaysMenuConfirmationUpdatePlateOnClickListener;
import com.evvidex.app.listeners.onclick.UpdatePlateNumberOnClickListener;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.utils.Analytics;
import com.evvidex.app.view.TapTapperToolbar;

public class FragmentConfirmTodaysMenu extends Fragment {

    private static final String DEBUG_TAG = "FragmentConfirmTodaysMenu";

    /* ===== INSTANCE VARIABLES ========================================================= */
    private Activity activity;
    private TapTapperToolbar evvidexToolbar;
    private View fragmentView;
    /**
     * This loader comes from the ServerRequest singleton and is shared by all three plate images.
     */
    private ImageLoader imageLoader;
    /**
     * Null until onResume loads it, and it stays null if nothing is stored; the count buttons and
     * setTodaysMenuInfo check for that.
     */
    private TodaysMenuSelected todaysMenuSelected;
    private RelativeLayout mainContainer;
    private LinearLayout errorScreen;
    private TextView menuNameTitle;
    private View circle1;
    private View circle2;
    private View circle3;
    private TextView confirmTodaysMenu;
    private Button todaysMenuLess;
    private TextView todaysMenuNumber;
    private Button todaysMenuMore;
    private TextView todaysMenuPrice;
    private LinearLayout firstPlateContent;
    private NetworkImageView firstPlateImage;
    private TextView firstPlateText;
    private LinearLayout secondPlateContent;
    private NetworkImageView secondPlateImage;
    private TextView secondPlateText;
    private LinearLayout dessertPlateContent;
    private NetworkImageView dessertPlateImage;
    private TextView dessertPlateText;
    private LinearLayout addTodayMenuToshoppingCard;

    public String menuName;
    public String menuType;

    private static final String EUR = "EUR";


    /* ===== FRAGMENT LIFE CYCLE ======================================================== */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
        // Fetched once here because the NetworkImageViews need it each time setTodaysMenuInfo
        // assigns an image URL.
        imageLoader = ServerRequest.getInstance(activity).getImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = getFragmentView(inflater, container);
        initViews();
        setEvvidexToolbar();
        setCircleIconAndText();
        setOnClickListeners();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, rather than once in onCreate, means a selection saved while
        // another screen was in front is shown on return.
        todaysMenuSelected = getTodaysMenuSelectedFromPreferences();
        setTodaysMenuInfo();

    }

    /* ===== PUBLIC FRAGMENT METHODS ==================================================== */
    public void addTodaysMenuSelected() {
        if (todaysMenuSelected != null) {
            // Each change is written back to Preferences at once, so the stored selection and the
            // screen stay in step.
            todaysMenuSelected.addOneMenu();
            Preferences preferences = Preferences.getInstance();
            preferences.setPreference(activity, "today_menu_selected", todaysMenuSelected);
            setTodaysMenuInfo();
        }
    }

    public void removeTodaysMenuSelected() {
        if (todaysMenuSelected != null) {
            // The count never drops below 1: with 2 menus a tap leaves 1, and with 1 menu the tap
            // does nothing.
            if (1 < todaysMenuSelected.getNumberOfMenus()) {
                todaysMenuSelected.removeOneMenu();
                Preferences preferences = Preferences.getInstance();
                preferences.setPreference(activity, "today_menu_selected", todaysMenuSelected);
                setTodaysMenuInfo();
            }
        }
    }

    public void addToshoppingCard() {
        // The cart is updated from the in-memory selection first, then the stored selection is
        // cleared, and navigation comes last.
        addTodaysMenuSelectedToShoppingCart();
        clearTodaysMenuSelected();
        goToShoppingCart();
        // The toast uses the activity field, which is still available after this fragment leaves
        // the back stack.
        Toast.makeText(activity, R.string.shopping_cart_add_shopping_cart, Toast.LENGTH_SHORT).show();

    }

    /* ===== PRIVATE FRAGMENT METHODS =================================================== */
    private TapTapperToolbar getTapTapperToolbar() {
        if (activity != null && activity instanceof MainActivity) {
            return ((MainActivity) activity).getTapTapperToolbar();
        }
        return null;
    }

    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_confirm_todays_menu, container, false);
    }

    private TodaysMenuSelected getTodaysMenuSelectedFromPreferences() {
        Preferences preferences = Preferences.getInstance();
        return preferences.getTodaysMenuSelected(activity);
    }

    private void clearTodaysMenuSelected() {
        Preferences preferences = Preferences.getInstance();
        preferences.clearTodaysMenuSelected(activity);
    }

    private void addTodaysMenuSelectedToShoppingCart() {
        // The name is set from menuName before logging and saving, so both the analytics event and
        // the cart entry carry it.
        todaysMenuSelected.setName(menuName);
        Analytics.AddToCartEvent(todaysMenuSelected);
        Preferences preferences = Preferences.getInstance();
        // The cart is read, extended and written back as a whole under "shopping_card".
        ShoppingCart shoppingCart = preferences.getShoppingCard(activity);
        shoppingCart.addTodaysMenuToSelectedList(todaysMenuSelected);
        preferences.setPreference(activity, "shopping_card", shoppingCart);
    }

    private void initViews() {
        mainContainer = (RelativeLayout) fragmentView.findViewById(R.id.confirm_todays_menu_container);
        errorScreen = (LinearLayout) fragmentView.findViewById(R.id.error_screen);
        menuNameTitle = (TextView) fragmentView.findViewById(R.id.confirm_todays_menu_name);
        circle1 = fragmentView.findViewById(R.id.confirm_todays_menu_circle_1);
        circle2 = fragmentView.findViewById(R.id.confirm_todays_menu_circle_2);
        circle3 = fragmentView.findViewById(R.id.confirm_todays_menu_circle_3);
        confirmTodaysMenu = (TextView) fragmentView.findViewById(R.id.confirm_todays_menu_select_text);
        todaysMenuLess = (Button) fragmentView.findViewById(R.id.confirm_todays_menu_less_button);
        todaysMenuNumber = (TextView) fragmentView.findViewById(R.id.confirm_todays_menu_number);
        todaysMenuMore = (Button) fragmentView.findViewById(R.id.confirm_todays_menu_more_button);
        todaysMenuPrice = (TextView) fragmentView.findViewById(R.id.confirm_todays_menu_price);
        firstPlateContent = (LinearLayout) fragmentView.findViewById(R.id.confirm_todays_menu_first_plate_content);
        firstPlateImage = (NetworkImageView) fragmentView.findViewById(R.id.confirm_todays_menu_first_plate_image);
        firstPlateText = (TextView) fragmentView.findViewById(R.id.confirm_todays_menu_first_plate_text);
        secondPlateContent = (LinearLayout) fragmentView.findViewById(R.id.confirm_todays_menu_second_plate_content);
        secondPlateImage = (NetworkImageView) fragmentView.findViewById(R.id.confirm_todays_menu_second_plate_image);
        secondPlateText = (TextView) fragmentView.findViewById(R.id.confirm_todays_menu_second_plate_text);
        dessertPlateContent = (LinearLayout) fragmentView.findViewById(R.id.confirm_todays_menu_dessert_plate_content);
        dessertPlateImage = (NetworkImageView) fragmentView.findViewById(R.id.confirm_todays_menu_dessert_plate_image);
        dessertPlateText = (TextView) fragmentView.findViewById(R.id.confirm_todays_menu_dessert_plate_text);
        addTodayMenuToshoppingCard = (LinearLayout) fragmentView.findViewById(R.id.content_add_to_shopping_card);

    }

    private void setEvvidexToolbar() {
        // Applied only when the host is MainActivity; otherwise the toolbar field is null and this
        // is skipped.
        if (evvidexToolbar != null) {
            evvidexToolbar.setTitle(8, "postre");
            evvidexToolbar.setHomeButton(R.drawable.ic_navigate_before_white);
        }
    }

    private void setCircleIconAndText() {
        // Reads menuName, so that field must be assigned before onCreateView.
        menuNameTitle.setText(menuName);
        confirmTodaysMenu.setText(getString(R.string.confirm_menu));
        circle1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white_full));
        circle2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white_full));
        circle3.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_white_full));
    }

    private void setOnClickListeners() {
        // Each plate view passes its own index (0, 1 or 2) and the menuType value as it is right
        // now, so later changes to the field do not reach these listeners.
        firstPlateContent.setOnClickListener(new TodaysMenuConfirmationUpdatePlateOnClickListener(activity, 0, true, menuType));
        secondPlateContent.setOnClickListener(new TodaysMenuConfirmationUpdatePlateOnClickListener(activity, 1, true, menuType));
        dessertPlateContent.setOnClickListener(new TodaysMenuConfirmationUpdatePlateOnClickListener(activity, 2, true, menuType));
        // The less and more buttons share one listener class and are told apart only by the
        // boolean.
        todaysMenuLess.setOnClickListener(new UpdatePlateNumberOnClickListener(this, false));
        todaysMenuMore.setOnClickListener(new UpdatePlateNumberOnClickListener(this, true));
        addTodayMenuToshoppingCard.setOnClickListener(new TodayMenuAddToShoppingCardOnClickListener(this));
    }

    private void setTodaysMenuInfo() {
        if (todaysMenuSelected != null) {
            int numberOfMenus = todaysMenuSelected.getNumberOfMenus();
            setNumberOfMenus(numberOfMenus);
            // The price shown is the unit price times the count: 8.50 with 3 menus gives 25.50,
            // formatted by the shopping_cart_price_format string.
            setPrice(todaysMenuSelected.getPrice() * numberOfMenus);
            setFirstPlateContent(todaysMenuSelected.getFirstPlate());
            setSecondPlateContent(todaysMenuSelected.getSecondPlate());
            setDessertPlateContent(todaysMenuSelected.getDessert());
        }
    }

    private void setNumberOfMenus(int number) {
        todaysMenuNumber.setText(String.valueOf(number));
    }

    private void setPrice(Double price) {
        todaysMenuPrice.setText(String.format(activity.getString(R.string.shopping_cart_price_format), price));
    }

    private void setFirstPlateContent(Product product) {
        // A missing plate leaves the previous image and name in place rather than clearing them.
        if (product != null) {
            firstPlateImage.setImageUrl(product.getPictureUrl(), imageLoader);
            firstPlateText.setText(product.getName());
        }
    }

    private void setSecondPlateContent(Product product) {
        if (product != null) {
            secondPlateImage.setImageUrl(product.getPictureUrl(), imageLoader);
            secondPlateText.setText(product.getName());
        }
    }

    private void setDessertPlateContent(Product product) {
        if (product != null) {
            dessertPlateImage.setImageUrl(product.getPictureUrl(), imageLoader);
            dessertPlateText.setText(product.getName());
        }
    }

    /**
     * Passing a null name with POP_BACK_STACK_INCLUSIVE removes every entry of the activity's back
     * stack before the call returns.
     */
    private void goToShoppingCart() {
        ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
