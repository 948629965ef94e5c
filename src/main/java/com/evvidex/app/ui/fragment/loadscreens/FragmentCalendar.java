/*
 * Lets the user pick a delivery date and checks that the stored restaurant delivers on that
 * weekday before opening the main menu. setDatePicker limits the picker to a window that starts
 * two days from now and ends two months after that start. The start button gets a
 * CalendarOnClickListener built with this fragment, and openMenuAndSetDate reads the picker,
 * compares its weekday with the restaurant's distribution days, and then either shows an alert or
 * updates the stored cart and navigates. The cart update has to read the old stored date before
 * writing the new one.
 */
package com.evvidex.app.ui.fragment.loadscreens;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evvidex.app.R;
import com.evvidex.app.listeners.onclick.CalendarOnClickListener;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.objects.postalcode.Restaurant;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;
import com.evvidex.app.utils.Date;
import com.evvidex.app.view.TapTapperToolbar;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FragmentCalendar extends Fragment {

    /**
     * The window runs NUMBER_ADD_DAYS after today and then NUMBER_ADD_MONTHS after that start. For
     * example, if today is the 10th, the first day allowed is the 12th at 00:00:00.000, and the
     * last is the 12th two months later at 23:59:59.999.
     */
    private static final int NUMBER_ADD_DAYS = 2;
    private static final int NUMBER_ADD_MONTHS = 2;

    private Activity activity;
    private View fragmentView;
    private TapTapperToolbar evvidexToolbar;

    private TextView startButton;
    private DatePicker datePicker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = getFragmentView(inflater, container);

        initViews();
        setOnClicks();
        setDatePicker();
        setEvvidexToolbar();

        return fragmentView;
    }

    //**********************************************************************************************
    //  PUBLIC FUNCTIONS
    //**********************************************************************************************

    public void openMenuAndSetDate(){
        String selectedDate = getDateFromDatePicker();
        Restaurant restaurant = getRestaurant();

        // The weekday numbering returned here must match the numbering used in
        // restaurant.getDistributionDays, because ifDistributeInTheDay compares them directly.
        int numberOfDay = Date.getDayOfWeekFrom(selectedDate);

        if(ifDistributeInTheDay(numberOfDay,restaurant)){

            // Order matters here. The old stored date is compared first, and only then does
            // setShoppingCartDate overwrite it. In the reverse order the dates would always match,
            // and a cart from another day would be kept.
            deleteShoppingCartIfIsdifferent(selectedDate);
            setShoppingCartDate(selectedDate);
            openMainMenu();

        }else{

            showAlertRestaurantDoesntDistribute(restaurant.getNoAvailableTitle());

        }
    }


    //**********************************************************************************************
    //  PRIVATE FUNCTIONS
    //**********************************************************************************************

    private View getFragmentView(LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    private TapTapperToolbar getTapTapperToolbar() {
        TapTapperToolbar result = null;

        if (activity != null && activity instanceof MainActivity) {
            result = ((MainActivity) activity).getTapTapperToolbar();
        }

        return result;
    }

    private void setEvvidexToolbar() {
        if (evvidexToolbar != null) {

            evvidexToolbar.show();
            evvidexToolbar.setTitle(8,"Volver");
            evvidexToolbar.setHomeButton(R.drawable.ic_navigate_before_white);

        }
    }

    private void initViews(){
        startButton = fragmentView.findViewById(R.id.calendar_button);
        datePicker = fragmentView.findViewById(R.id.calendar_date_picker);
    }

    private void setOnClicks(){
        startButton.setOnClickListener(new CalendarOnClickListener(this));
    }

    private String getDateFromDatePicker(){
        // Builds an unpadded day/month/year string. Month gets +1 because DatePicker months start
        // at 0, so a picked month index of 2 appears as "3".
        return datePicker.getDayOfMonth() + "/" + (datePicker.getMonth()+1) + "/" + datePicker.getYear();
    }

    private void setDatePicker() {

        // Despite the method's name, it recolours every TextView inside the picker's view tree
        // white.
        setTextColorBlack(datePicker);

        Calendar minDate = new GregorianCalendar();
        minDate.add(Calendar.DAY_OF_MONTH, NUMBER_ADD_DAYS);
        // The time is set to the very start of the day, so the whole first allowed day can be
        // chosen and not only the part after the current time.
        minDate.set(Calendar.HOUR_OF_DAY, minDate.getMinimum(Calendar.HOUR_OF_DAY));
        minDate.set(Calendar.MINUTE, minDate.getMinimum(Calendar.MINUTE));
        minDate.set(Calendar.SECOND, minDate.getMinimum(Calendar.SECOND));
        minDate.set(Calendar.MILLISECOND, minDate.getMinimum(Calendar.MILLISECOND));
        datePicker.setMinDate(minDate.getTimeInMillis());

        int year = minDate.get(Calendar.YEAR);
        int month = minDate.get(Calendar.MONTH);
        int day = minDate.get(Calendar.DAY_OF_MONTH);
        // Moves the picker to the earliest allowed day so it does not open on a date outside the
        // range.
        datePicker.updateDate(year, month, day);

        // The same calendar object is reused, so the two months are counted from the minimum date,
        // not from today. GregorianCalendar clamps the day when needed, so the 31st plus two
        // months can land on the 30th.
        minDate.add(Calendar.MONTH, NUMBER_ADD_MONTHS);
        minDate.set(Calendar.HOUR_OF_DAY, minDate.getMaximum(Calendar.HOUR_OF_DAY));
        minDate.set(Calendar.MINUTE, minDate.getMaximum(Calendar.MINUTE));
        minDate.set(Calendar.SECOND, minDate.getMaximum(Calendar.SECOND));
        minDate.set(Calendar.MILLISECOND, minDate.getMaximum(Calendar.MILLISECOND));
        datePicker.setMaxDate(minDate.getTimeInMillis());
    }

    private void setTextColorBlack(ViewGroup group) {
        int count = group.getChildCount();
        View view;
        // Walks the tree recursively, going into nested groups and recolouring only the TextView
        // leaves.
        for (int i = 0; i < count; i++) {
            view = group.getChildAt(i);
            if (view instanceof ViewGroup)
                setTextColorBlack((ViewGroup) view);
            else if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
            }
        }
    }

    private void deleteShoppingCartIfIsdifferent(final String selectedDate){

        Preferences preferences = Preferences.getInstance();
        FinalShoppingCart currentCart = preferences.getFinalShoppingCart(activity);
        // Clears the stored cart only when the chosen date differs from the date in the stored
        // final cart, so choosing the same day again keeps its items.
        if(!Date.compareTwoDatesIfTheSame(selectedDate, currentCart.getDate())){
            preferences.clearShoppingCard(activity);
        }
    }

    private void setShoppingCartDate (String fixedDate){
        // A new FinalShoppingCart that holds only the date replaces the stored one under the
        // "final_shopping_card" key.
        FinalShoppingCart cart = new FinalShoppingCart();
        cart.setDate(fixedDate);
        Preferences.getInstance().setPreference(activity,"final_shopping_card", cart);
    }

    private void openMainMenu(){

        ((MainActivity) activity).clearStack();
        FragmentMenuMain nextFragment = new FragmentMenuMain();
        ((MainActivity) activity).replaceFragment(nextFragment, false, true);

    }

    private boolean ifDistributeInTheDay(int numberOfDay, Restaurant restaurant ){

        // A linear scan with no early exit. It returns true if any entry matches and false for an
        // empty array.
        boolean restaurateDistributeInTheTime = false;

        int[] distributionArrayDays = restaurant.getDistributionDays();

        for(int i=0;i<distributionArrayDays.length;i++){

            if(distributionArrayDays[i] == numberOfDay){

                restaurateDistributeInTheTime = true;

            }
        }
        return restaurateDistributeInTheTime;
    }

    private void showAlertRestaurantDoesntDistribute(String title){

        // The positive button has no listener, so tapping OK only closes the dialog, which
        // AlertDialog does by default, and the user stays on the calendar.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        builder
                .setTitle(title)
                .setMessage(R.string.select_day_notification_description)
                .setPositiveButton(R.string.select_hour_notification_ok, null)
                .show();
    }

    private Restaurant getRestaurant(){
        return Preferences.getInstance().getRestaurant(activity);
    }

}
