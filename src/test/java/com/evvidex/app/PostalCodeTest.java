/*
 * Drives the app's postal-code screen under Robolectric, where every test calls startApp() and
 * then enters a code either by typing it and pressing Enter or by feeding simulated location
 * fixes. Each test then checks which fragment comes next, what the Preferences hold, and which
 * toast or text is shown. The location tests must grant permissions and set the providers before
 * startApp(). The tests for a silent server call stopServer() partway through, and one calls
 * resetServer() before retrying.
 */
package com.evvidex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.fragment.loadscreens.FragmentErrorPostalCode;
import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;
import com.evvidex.app.ui.fragment.loadscreens.FragmentSelecDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The postal code typed or found by location, and the notice for an unserved code.
 */
@RunWith(RobolectricTestRunner.class)
public class PostalCodeTest extends AppTestSupport {

    /**
     * Only a key-down Enter event is sent, with no matching key-up, so the screen has to act on
     * the key-down alone to submit the code.
     */
    private void typeCode(String code) {
        EditText field = view(R.id.postal_code_txtPostalCode);
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /**
     * Both location permissions are granted, and the GPS and network providers are switched
     * together, so gpsOn=false leaves neither of these two providers enabled when the app starts.
     */
    private void grantLocation(boolean gpsOn) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, gpsOn);
    }

    @Test
    public void aServedCodeStoresItsRestaurantAndOpensTheDayScreen() throws Exception {
        startApp();
        typeCode("28004");

        waitForScreen(FragmentSelecDay.class);
        assertEquals("Evvidex Centro", Preferences.getInstance().getRestaurant(activity).getName());
        // The minimum order is compared as the string "10", not as a number.
        assertEquals("10", Preferences.getInstance().getRestaurant(activity).getMinimumOrder());
    }

    @Test
    public void anUnservedCodeOpensTheErrorScreen() throws Exception {
        startApp();
        typeCode("08001");

        waitForScreen(FragmentErrorPostalCode.class);
        assertEquals("Todavía no llegamos a Barcelona, El Raval", text(R.id.error_postal_code_title));
    }

    @Test
    public void aShortCodeOrAServerThatDoesNotAnswerKeepTheScreen() throws Exception {
        startApp();
        // A four-digit code is answered with the five-digit toast.
        typeCode("2800");
        assertEquals("El código postal tiene 5 cifras", lastToast());

        // With the server stopped, a valid five-digit code makes error_screen visible while the
        // postal-code fragment stays current.
        stopServer();
        typeCode("28001");
        waitFor(() -> view(R.id.error_screen).getVisibility() == View.VISIBLE);
        assertTrue(activity.getCurrentFragment() instanceof FragmentPostalCode);
    }

    @Test
    public void theFirstFixFillsPlaceAndCodeAndNextMovesOn() throws Exception {
        grantLocation(true);
        startApp();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.4170);
        fix.setLongitude(-3.7040);
        // The same Location object is re-tagged with each provider the manager lists and simulated
        // once per provider, so the fix reaches the app whichever provider it listens on.
        for (String provider : locationManager.getAllProviders()) {
            fix.setProvider(provider);
            shadowOf(locationManager).simulateLocation(fix);
        }

        // The street found for the fix shows first, then the fix's own check of the code refreshes
        // the screen with the code's place.
        waitFor(() -> "Estás en Madrid, Sol".equals(text(R.id.postal_code_textView_title)));
        // The code field is filled from the fix, not typed, before Next is pressed.
        assertEquals("28013", ((TextView) view(R.id.postal_code_txtPostalCode)).getText().toString());
        click(R.id.postal_code_next_button);
        waitForScreen(FragmentSelecDay.class);
    }

    @Test
    public void withGpsOffTheSettingsDialogShowsAndTheCodeIsTyped() throws Exception {
        grantLocation(false);
        startApp();

        // With both providers off, a dialog is showing and the title still asks for the code to be
        // typed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Introduce tu código postal", text(R.id.postal_code_textView_title));
    }

    @Test
    public void aRefusedPermissionLeavesManualEntry() throws Exception {
        startApp();
        // No permissions were granted, and the denial is delivered straight to the activity with
        // request code 1 and a single denied fine-location result, without any system permission
        // dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();

        assertEquals("Introduce tu código postal", text(R.id.postal_code_textView_title));
        // A focusable field shows that manual entry is still open after the refusal.
        assertTrue(view(R.id.postal_code_txtPostalCode).isFocusable());
    }

    @Test
    public void theErrorScreenTakesAnEmailAndReloadReturns() throws Exception {
        startApp();
        typeCode("08001");
        waitForScreen(FragmentErrorPostalCode.class);

        ((EditText) view(R.id.error_postal_code_email_edittext)).setText("no-es-un-email");
        // An address without "@" and a domain gets the invalid-email toast.
        click(R.id.error_postal_code_button_send);
        assertEquals("El email no es correcto", lastToast());

        // A server that does not answer is reported, and sending again works.
        stopServer();
        ((EditText) view(R.id.error_postal_code_email_edittext)).setText("marta+avisos@example.es");
        // The server is stopped at this point, so this send is expected to end in the generic
        // error toast.
        click(R.id.error_postal_code_button_send);
        waitFor(() -> "Ha ocurrido un error".equals(lastToast()));
        resetServer();
        // After resetServer() the same address is sent again, and success reveals the reload
        // section and the thanks subtitle.
        click(R.id.error_postal_code_button_send);
        waitFor(() -> view(R.id.error_postal_code_reload_content).getVisibility() == View.VISIBLE);
        assertEquals("¡Gracias! Te avisaremos", text(R.id.error_postal_code_subtitle));
        // The stored notice is looked up by its cp value "08001", and the address must keep its
        // "+" intact.
        assertEquals("marta+avisos@example.es", stored("avisos", "cp", "08001").get("email").getAsString());

        // Reload leads back to the postal-code fragment.
        click(R.id.error_postal_code_reload_button);
        waitForScreen(FragmentPostalCode.class);
    }
}
