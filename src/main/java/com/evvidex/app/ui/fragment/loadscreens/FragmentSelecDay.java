/*
 * Lets the user pick a delivery day for the saved restaurant: today, tomorrow, or a date chosen in
 * FragmentCalendar. The restaurant is read from Preferences each time. Its distribution days
 * decide whether a day is allowed, and for today its weekday or weekend closing time is also
 * checked. Before the main menu opens, the stored shopping cart is cleared if its date differs
 * from the chosen one, and then a cart carrying the new date is saved.
 */
package com.evvidex.app.ui.fragment.loadscreens;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evvidex.app.R;
import com.evvidex.app.listeners.onclick.SelecDayOnClickListener;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.objects.postalcode.Restaurant;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;
import com.evvidex.app.utils.Date;
import com.evvidex.app.view.TapTapperToolbar;

public class FragmentSelecDay extends Fragment {

    private static final String DEBUG_TAG = "FragmentSelecDay";

    private View fragmentView;
    private Activity activity;
    private TapTapperToolbar evvidexToolbar;
    private TextView asSoonAsPosible;
    private TextView tomorrow;
    private TextView otherDay;

    /**
     * Caches the activity and toolbar only; hiding the toolbar is left to onResume, so it is
     * hidden again each time the fragment resumes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = getFragmentView(inflater, container);
        initViews();
        setOnClicks();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideTapTapperToolbar();
    }

    /**
     * Today is allowed only if today's day of week is among the distribution days. The closing
     * time checked then depends on whether now falls on a weekend; for example, a listed weekend
     * day uses getWeekendDayScheduleClose. A day that is not listed shows the restaurant's
     * not-available title instead.
     */
    public void checkIfRestaurantIsOpen(){
        Restaurant restaurant = getRestaurant();

        if(ifDistributeInTheDay(Date.getTodayDayOfWeek(), restaurant)){
            if(Date.isWeekend(Date.getNow()))
                checkIfRestaurantIsVerified(restaurant.getWeekendDayScheduleClose());
            else
                checkIfRestaurantIsVerified(restaurant.getWeekDayScheduleClose());
        }else{
            showAlertRestaurantDoesntDistribute(restaurant.getNoAvailableTitle());
        }
    }

    /**
     * Runs the same distribution-day check using tomorrow's day of week, with no closing-time
     * check, then stores tomorrow's date and opens the menu.
     */
    public void openMainTomorrow() {
        Restaurant restaurant = getRestaurant();

        if(ifDistributeInTheDay(Date.getTomorrowDayOfWeek(), restaurant)) {
            String date = Date.getTomorrowDate();
            deleteShoppingCartIfIsdifferent(date);
            setShoppingCartDate(date);
            openMenuMain();
        }else{
            showAlertRestaurantDoesntDistribute(restaurant.getNoAvailableTitle());
        }
    }

    /**
     * Opens the calendar without any restaurant check here.
     */
    public void openOtherDay(){
        openCalendar();
    }


    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_selec_day, container, false);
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

    private void initViews() {
        asSoonAsPosible = (TextView)fragmentView.findViewById(R.id.select_day_as_soon);
        tomorrow = (TextView)fragmentView.findViewById(R.id.select_day_tomorrow);
        otherDay = (TextView)fragmentView.findViewById(R.id.select_day_other_day);
    }

    private void setOnClicks() {
        asSoonAsPosible.setOnClickListener(new SelecDayOnClickListener(this));
        tomorrow.setOnClickListener(new SelecDayOnClickListener(this));
        otherDay.setOnClickListener(new SelecDayOnClickListener(this));
    }

    /**
     * Date.isRestauranOpen decides from the closing time. If it reports open, today's menu opens
     * directly; otherwise an alert with only an OK button appears.
     */
    private void checkIfRestaurantIsVerified(String closingTime){
        if(Date.isRestauranOpen(closingTime))
            openMainAsSoon();
        else
            showAlertRestaurantClose();
    }

    private void showAlertRestaurantClose(){
        new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setTitle(R.string.select_hour_notification_title)
                .setMessage(R.string.select_hour_notification_description)
                .setPositiveButton(R.string.select_hour_notification_ok, null)
                .show();
    }

    /**
     * Uses the restaurant-supplied text as the dialog title and a fixed resource as the message.
     */
    private void showAlertRestaurantDoesntDistribute(String error){
        new AlertDialog.Builder(activity, R.style.MyDialogTheme)
                .setTitle(error)
                .setMessage(R.string.select_day_notification_description)
                .setPositiveButton(R.string.select_hour_notification_ok, null)
                .show();
    }

    /**
     * The clear step must come before setShoppingCartDate. In the reverse order the stored date
     * would already equal the new one, so an old cart would never be cleared.
     */
    private void openMainAsSoon(){
        String date = Date.getTodayDate();
        deleteShoppingCartIfIsdifferent(date);
        setShoppingCartDate(date);
        openMenuMain();
    }

    private void openMenuMain() {
        FragmentMenuMain fragmentMenuMain = new FragmentMenuMain();
        ((MainActivity)activity).replaceFragment(fragmentMenuMain, false, true);
    }

    private void openCalendar() {
        FragmentCalendar fragmentCalendar = new FragmentCalendar();
        ((MainActivity)activity).replaceFragment(fragmentCalendar, true, true);
    }

    /**
     * Compares the chosen date with the saved cart's date and clears the cart only when they
     * differ, so choosing the same day keeps its contents.
     */
    private void deleteShoppingCartIfIsdifferent(String newDate){
        Preferences preferences = Preferences.getInstance();
        FinalShoppingCart finalShoppingCart = preferences.getFinalShoppingCart(activity);
        if(!Date.compareTwoDatesIfTheSame(newDate, finalShoppingCart.getDate())){
            preferences.clearShoppingCard(activity);
        }
    }

    /**
     * Scans the distribution days one by one; an empty array means no day is allowed. For example,
     * with days {1, 3, 5}, day 3 returns true and day 2 returns false.
     */
    private boolean ifDistributeInTheDay(int day, Restaurant restaurant){
        int[] days = restaurant.getDistributionDays();

        for (int d: days) {
            if(d == day)
                return true;
        }

        return false;
    }

    private Restaurant getRestaurant(){
        Preferences preferences = Preferences.getInstance();
        return preferences.getRestaurant(activity);
    }

    /**
     * Saves a new cart object holding only the date, under the "final_shopping_card" key.
     */
    private void setShoppingCartDate(String date){
        FinalShoppingCart finalShoppingCart = new FinalShoppingCart();
        finalShoppingCart.setDate(date);

        Preferences.getInstance().setPreference(activity, "final_shopping_card", finalShoppingCart);
    }
}
