/*
 * Lets the user pick an order hour from a wheel of time slots for the order date saved in the
 * cart, then saves that choice and opens the payment-type screen. onCreate caches the activity and
 * toolbar, and onCreateView inflates the layout, wires the next button and loads the restaurant
 * and order date from Preferences. onResume restyles the toolbar and rebuilds the picker from the
 * restaurant's schedule open and close strings, using Date helpers. When the slots cannot be
 * built, a closed alert is shown instead. goToNextSection writes the selected slot into the stored
 * FinalShoppingCart.
 */
package com.evvidex.app.ui.fragment.payment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evvidex.app.R;
import com.evvidex.app.listeners.dialoginterface.SelectHourAlertRestaurantOnClickListener;
import com.evvidex.app.listeners.onclick.payment.SelectHourOnClickListener;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.objects.postalcode.Restaurant;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.utils.Date;
import com.evvidex.app.view.TapTapperToolbar;

public class FragmentSelectHour extends Fragment {
    /**
     * Slot labels shown by the picker and filled by setTextpicker; the picker value is an index
     * into this array.
     */
    private String[] hoursRange;
    public String userId;
    /**
     * Date read from the stored cart; every Date check in the picker flow is made against it.
     */
    private String orderDate;
    private Activity activity;
    private View fragmentView;
    private NumberPicker textpicker;
    private TextView nextButton;
    private Restaurant restaurant;
    private TapTapperToolbar evvidexToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before getTapTapperToolbar runs, because that method reads this field.
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        fragmentView = getFragmentView(inflater, container);

        /* Incialize and set views. */
        initViews();
        setOnclick();

        // Loads restaurant and orderDate here so they are ready before onResume calls
        // setTimePicker, which reads both.
        getRestaurantInfo();

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setEvvidexToolbar();
        // Rebuilding on every resume re-runs the today and open checks against the current time
        // when the user returns.
        setTimePicker();
    }

    /**
     * Reads the cart from Preferences, stores the label at the picker's current index and writes
     * the cart back. For example, with three labels and picker value 2, the third label is saved
     * as the hour range.
     */
    public void goToNextSection(){
        Preferences preferences = Preferences.getInstance();
        FinalShoppingCart finalShoppingCart = preferences.getFinalShoppingCart(activity);
        finalShoppingCart.setHourRange(hoursRange[textpicker.getValue()]);
        // Persists the updated cart so later reads of this preference key see the chosen hour
        // range.
        preferences.setPreference(activity, "final_shopping_card", finalShoppingCart);

        openPay();
    }

    /* private methods ---------------------------------------------------------------------------------*/

    /**
     * Method to get fragment view.
     *
     * @param inflater    LayoutInflater inflater.
     * @param container   ViewGroup container.
     * @return View.
     */
    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_select_hour, container, false);
    }

    /**
     * Method to get evvidex toolbar.
     *
     * @return TapTapperToolbar.
     */
    private TapTapperToolbar getTapTapperToolbar() {
        // The instanceof test is also false for null; when the host is not MainActivity this
        // returns null, and setEvvidexToolbar then does nothing.
        if(activity != null && activity instanceof MainActivity) {
            return ((MainActivity) activity).getTapTapperToolbar();
        }else {
            return null;
        }
    }

    /**
     * Method to set toolbar.
     */
    private void setEvvidexToolbar() {
        if(evvidexToolbar != null) {
            evvidexToolbar.setHomeButton(R.drawable.ic_navigate_before_white);
            evvidexToolbar.setTitle(8, activity.getString(R.string.toolbar_back));
            evvidexToolbar.setShoppingCartDrawable(R.drawable.ic_shopping_run);
        }
    }

    /**
     * Method to set views.
     */
    private void initViews() {
        textpicker = ( NumberPicker ) fragmentView.findViewById(R.id.select_hour_textpicker);
        nextButton = (TextView) fragmentView.findViewById(R.id.select_hour_next_button);
    }

    /**
     * Method to set onclick.
     */
    private void setOnclick() {
        nextButton.setOnClickListener(new SelectHourOnClickListener(this));
    }

    /**
     * Method to set time picker.
     */
    private void setTimePicker() {
        // Blocks focus from reaching the picker's child views, so the value is changed by
        // scrolling rather than typing.
        textpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, scrolling stops at the first and last slot instead of cycling.
        textpicker.setWrapSelectorWheel(false);
        // Both branches pass the restaurant's order schedule open and close strings to
        // viewIfIsTodayDay.
        if(Date.isWeekend(orderDate)) {
            viewIfIsTodayDay(restaurant.getOrderScheduleOpen(), restaurant.getOrderScheduleClose());
        }else {
            viewIfIsTodayDay(restaurant.getOrderScheduleOpen(), restaurant.getOrderScheduleClose());
        }
        // Runs after the values are set and recolours every TextView nested in the picker.
        setTextColorWhite(textpicker);
    }

    /**
     * Method to check if is today.
     *
     * @param restauranteTime String restauranteTime.
     */
    private void viewIfIsTodayDay(String openBeforeHour, String restauranteTime) {
        // For today, the current time and opening state decide the start slot; other dates use the
        // full open-to-close schedule.
        if(Date.isTodayDay(orderDate)){
            viewIfRestaurantIsOpen(openBeforeHour, restauranteTime);
        }else {
            setTextpicker(openBeforeHour, restauranteTime);
        }
    }

    /**
     * Method to check if reastaurante is open.
     *
     * @param restauranteTime String restauranteTime.
     */
    private void viewIfRestaurantIsOpen(String openBeforeHour, String restauranteTime) {
        // When open, the start passed on is the value Date.getHourAndCompare returns for the open
        // time, not the raw open time. When closed, the alert shows and the next button is hidden,
        // so no slot can be confirmed.
        if(Date.isRestauranOpen(restauranteTime))
            setTextpicker(Date.getHourAndCompare(openBeforeHour), restauranteTime);
         else{
            showAlertRestaurantClose();
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Method to set numpicker values.
     *
     * @param openBeforeHour String openBeforeHour.
     * @param restauranteTime String restauranteTime.
     */
    private void setTextpicker(String openBeforeHour, String restauranteTime) {
        // If the start is after the close time, only the alert shows and the picker's range and
        // labels are left as they were.
        if(Date.compareIfFirstIsAftersecondHour(openBeforeHour, restauranteTime)){
            showAlertRestaurantClose();
        }else {
            hoursRange = Date.getHoursDifference(openBeforeHour, restauranteTime);
            textpicker.setMinValue(0);
            // The range runs from 0 to length - 1, so each picker value maps one-to-one to a
            // label; four labels give values 0 to 3.
            textpicker.setMaxValue(hoursRange.length - 1);
            textpicker.setDisplayedValues(hoursRange);
        }
    }

    /**
     * Method to get rest info from preferences.
     */
    private void getRestaurantInfo() {
        Preferences preferences = Preferences.getInstance();
        restaurant = preferences.getRestaurant(activity);
        // The order date comes from the same stored cart that goToNextSection later updates.
        orderDate = preferences.getFinalShoppingCart(activity).getDate();
    }

    /**
     * Method to set the text of all text views inside a group to white.
     *
     * @param group ViewGroup group.
     */
    private void setTextColorWhite(ViewGroup group) {
        // Walks the view tree depth-first, so TextViews inside nested groups are reached as well
        // as direct children.
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setTextColorWhite((ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Method to open pay fragment.
     */
    private void openPay() {
        // Opens a new FragmentPayType through MainActivity.replaceFragment, passing both flags as
        // true.
        FragmentPayType fragmentPayType = new FragmentPayType();
        ((MainActivity)activity).replaceFragment(fragmentPayType, true, true);
    }

    /**
     * Method to show the restaurant closed alert.
     */
    private void showAlertRestaurantClose() {
        // The dialog cannot be cancelled, so the user can only leave through its OK button, whose
        // listener is given the activity.
        new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setTitle(R.string.select_hour_notification_title)
                .setCancelable(false)
                .setMessage(R.string.select_hour_notification_description)
                .setPositiveButton(R.string.select_hour_notification_ok, new SelectHourAlertRestaurantOnClickListener(activity))
                .show();
    }
}
