/*
 * Saves the main container's measured width under display_width after a global layout pass, then
 * unregisters itself so it acts only once. It is meant to be added to the container's
 * ViewTreeObserver, and by the callback the container has been measured. A stored nonzero width is
 * kept.
 */
package com.evvidex.app.listeners;

import android.content.Context;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.evvidex.app.preferences.Preferences;

public class MainContainerOnGlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private LinearLayout mainContainer;
    private Context context;
    private Preferences preferences;

    public MainContainerOnGlobalLayout(Context context, LinearLayout mainContainer) {
        this.context = context;
        this.mainContainer = mainContainer;
        preferences = Preferences.getInstance();
    }

    @Override
    public void onGlobalLayout() {
        // Saving runs before removal; removing the listener only stops later callbacks and does
        // not interrupt this one.
        saveMainContainerWidthInPreferencesIfNotExist();
        removeListener();
    }

    private void saveMainContainerWidthInPreferencesIfNotExist() {
        // 0 is the default returned when the key is absent, so it also means not saved yet. For
        // example, stored 0 with a measured 1080 writes 1080, while stored 1080 skips the write.
        if (getMainContainerWidth() == 0) {
            preferences.setPreference(context, "display_width", getMainContainerMeasuredWidth());
        }
    }

    private int getMainContainerWidth() {
        return preferences.getPreferenceInt(context, "display_width", 0);
    }

    private int getMainContainerMeasuredWidth() {
        return mainContainer.getMeasuredWidth();
    }

    private void removeListener() {
        // removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean), so older devices must
        // use the deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mainContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            mainContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
