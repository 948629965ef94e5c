/*
 * Maps the three choices on the day-selection screen to fragment calls: the as-soon option calls
 * checkIfRestaurantIsOpen, tomorrow calls openMainTomorrow, and the other-day option calls
 * openOtherDay. Other ids are ignored.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.ui.fragment.loadscreens.FragmentSelecDay;

public class SelecDayOnClickListener implements View.OnClickListener {

    private FragmentSelecDay fragmentSelecDay;

    private Activity activity;

    public SelecDayOnClickListener(FragmentSelecDay fragmentSelecDay) {

        this.fragmentSelecDay = fragmentSelecDay;

        this.activity = fragmentSelecDay.getActivity();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.select_day_as_soon:

                asSoon();

                break;

            case R.id.select_day_tomorrow:

                tomorrow();

                break;

            case R.id.select_day_other_day:

                otherDay();

                break;

            default:

                break;

        }

    }

    private void asSoon() {

        fragmentSelecDay.checkIfRestaurantIsOpen();

    }

    private void tomorrow() {

        fragmentSelecDay.openMainTomorrow();

    }

    private void otherDay() {

        fragmentSelecDay.openOtherDay();

    }

}
