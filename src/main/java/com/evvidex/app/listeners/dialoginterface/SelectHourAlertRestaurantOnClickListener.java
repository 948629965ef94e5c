/*
 * Navigates back from the given activity when the dialog's positive button is pressed; other
 * buttons leave the activity as is.
 */
package com.evvidex.app.listeners.dialoginterface;

import android.app.Activity;
import android.content.DialogInterface;

public class SelectHourAlertRestaurantOnClickListener implements DialogInterface.OnClickListener {

    private Activity activity;

    public SelectHourAlertRestaurantOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            goBack();
        }
    }

    /**
     * Goes through onBackPressed, so any back handling the activity overrides also runs.
     */
    private void goBack() {
        activity.onBackPressed();
    }
}
