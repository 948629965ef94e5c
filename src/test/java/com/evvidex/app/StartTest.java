package com.evvidex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app opens on the postal code screen with the toolbar hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void opensOnThePostalCodeScreenWithTheToolbarHidden() throws Exception {
        startApp();

        assertTrue(activity.getCurrentFragment() instanceof FragmentPostalCode);
        assertEquals(View.VISIBLE, view(R.id.postal_code_txtPostalCode).getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        // The main container's width is stored once it is laid out.
        assertTrue(Preferences.getInstance().getPreferenceInt(activity, "display_width", 0) > 0);
    }
}
