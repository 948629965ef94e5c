/*
 * Routes every tap, whatever view it came from, to the calendar fragment's openMenuAndSetDate; the
 * view id is never checked, so each view this listener is set on triggers the same call.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.ui.fragment.loadscreens.FragmentCalendar;

public class CalendarOnClickListener implements View.OnClickListener {

    private FragmentCalendar fragmentCalendar;

    private Activity activity;

    private static final String TAG = CalendarOnClickListener.class.getSimpleName();

    public CalendarOnClickListener(FragmentCalendar fragmentCalendar) {

        this.fragmentCalendar = fragmentCalendar;

        this.activity = fragmentCalendar.getActivity();

    }

    @Override
    public void onClick(View v) {

        openMenuMain();

    }

    private void openMenuMain() {

        fragmentCalendar.openMenuAndSetDate();

    }

}
