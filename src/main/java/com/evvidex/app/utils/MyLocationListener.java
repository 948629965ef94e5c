/*
 * Forwards only the first location fix it receives to the postal code fragment, and ignores later
 * fixes and all provider and status callbacks.
 */
package com.evvidex.app.utils;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;

public class MyLocationListener implements LocationListener {

    private static final String TAG = "MyLocationListener";

    private FragmentPostalCode fragmentPostalCode;
    private Activity activity;
    /**
     * Cleared after the first fix and never reset, so a new listener is needed to get another
     * position.
     */
    private Boolean firstLocation = true;

    public MyLocationListener(FragmentPostalCode fragmentPostalCode) {
        this.fragmentPostalCode = fragmentPostalCode;
        // The activity is taken once, at construction, from the fragment.
        activity = this.fragmentPostalCode.getActivity();
    }

    @Override
    public void onLocationChanged(Location loc) {
        if(firstLocation){
            fragmentPostalCode.haveFirstPosition(loc);
            firstLocation = false;
        }
    }

    @Override
    public void onProviderDisabled(String provider) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onStatusChanged(String p, int status, Bundle extras) { }
}
