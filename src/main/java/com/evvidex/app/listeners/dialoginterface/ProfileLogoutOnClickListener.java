/*
 * Answers a logout confirmation dialog. The negative button only cancels the dialog. The positive
 * button clears the stored user, signs out of the Facebook SDK and then navigates back from the
 * activity. Other button values are ignored.
 */
package com.evvidex.app.listeners.dialoginterface;

import android.app.Activity;
import android.content.DialogInterface;

import com.facebook.login.LoginManager;
import com.evvidex.app.preferences.Preferences;

public class ProfileLogoutOnClickListener implements DialogInterface.OnClickListener {

    private Activity activity;

    public ProfileLogoutOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                close(dialog);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                logout();
                break;
        }
    }

    /**
     * Both the local user data and the Facebook session are cleared before onBackPressed, so the
     * navigation happens already logged out.
     */
    public void logout() {
        Preferences.getInstance().clearUser(activity);
        LoginManager.getInstance().logOut();
        activity.onBackPressed();
    }

    public void close(DialogInterface dialog) {
        dialog.cancel();
    }
}
