/*
 * Robolectric tests for a signed-in user's favourite orders and profile. The favourites test
 * starts with stopServer so the list shows its error screen, then calls resetServer and taps to
 * fetch again, adds the favourite to the cart twice and removes it. The profile tests go through
 * openProfile, which waits for the name field to be filled so that edits start on loaded data, and
 * then cover saving fields, changing the password and signing in again, picking an avatar through
 * a picker intent and the content resolver, adding and deleting cards, and logging out. Results
 * are checked in Preferences and in the stored "usuarios" record found by email.
 */
package com.evvidex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.fragment.favourites.FragmentUserFavourites;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;
import com.evvidex.app.ui.fragment.profile.FragmentAddCardProfile;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * The signed-in user's favourite orders and profile.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesProfileTest extends AppTestSupport {

    /**
     * Shared Preferences, read to check the cart and the saved user.
     */
    private final Preferences preferences = Preferences.getInstance();


    private void openProfile() throws Exception {
        signIn();
        // The toolbar's user icon opens the profile.
        click(R.id.toolbar_taptapper_user);
        waitForScreen(FragmentProfile.class);
        // The screen can appear before its data, so the test waits until the name field is filled.
        waitFor(() -> "Lucía Martín".equals(text(R.id.profile_name_edittext)));
    }

    /**
     * Used at the end to check that the list container is still present after the favourite is
     * removed.
     */
    private View favouritesList() {
        return view(R.id.user_favourites_body_container);
    }

    @Test
    public void aFavouriteIsListedPutInTheCartAndRemoved() throws Exception {
        signIn();
        // The server is stopped before the screen opens, so its first fetch fails and the error
        // screen is shown.
        stopServer();
        click(R.id.menu_main_favorite_orders);
        waitForScreen(FragmentUserFavourites.class);
        waitFor(() -> view(R.id.error_screen).getVisibility() == View.VISIBLE);
        // A tap on the error screen fetches again and shows the list in its place.
        resetServer();
        click(R.id.error_screen);
        waitFor(() -> view(R.id.favourite_list_header_row_text) != null);
        assertEquals(View.VISIBLE, view(R.id.user_favourites_container).getVisibility());
        assertEquals(View.GONE, view(R.id.error_screen).getVisibility());
        assertEquals("Cena del viernes", text(R.id.favourite_list_header_row_text));
        assertEquals("Croquetas", text(R.id.favourite_product_row_name));
        // The croquetas line is 13.00 and the dessert-less menu 11.0 (shown unformatted); the card
        // total is 13.00 + 11.00 = 24.00.
        assertEquals("13.00 €", text(R.id.favourite_product_row_menu_price));
        assertEquals("11.0", text(R.id.favourite_menu_no_dessert_row_price));
        assertEquals("24.00 €", text(R.id.favourite_card_price));

        click(R.id.favourite_order_add_button);
        // Three units: the two croquetas and the one menu.
        assertEquals(3, preferences.getShoppingCard(activity).getTotalNumber());
        // The favourite's menu carries its price into the cart's total.
        assertEquals(24.0, preferences.getShoppingCard(activity).getTotalPrice(), 0.001);
        // Added again, the cart's croquetas count both favourites' units.
        click(R.id.favourite_order_add_button);
        // The second add merges into the existing croquetas line, 2 + 2 = 4, and doubles the total
        // to 48.00.
        assertEquals(4, preferences.getShoppingCard(activity).getProductList().get(0).getNumberOfProduct());
        assertEquals(48.0, preferences.getShoppingCard(activity).getTotalPrice(), 0.001);

        click(R.id.favourite_order_remove_button);
        // With its only favourite removed, the empty-state container is shown.
        waitFor(() -> view(R.id.empty_shopping_cart_container).getVisibility() == View.VISIBLE);
        assertTrue(favouritesList() != null);
    }

    @Test
    public void theProfileSavesDataAndChecksThePasswords() throws Exception {
        openProfile();
        // An empty phone field blocks saving with the fill-all-fields toast.
        type(R.id.profile_street_phone_edittext, "");
        click(R.id.profile_save);
        assertEquals("Rellena todos los campos", lastToast());
        type(R.id.profile_street_phone_edittext, "600999888");
        type(R.id.profile_address_edittext, "Calle Nueva 7");
        click(R.id.profile_save);
        waitFor(() -> "Datos guardados".equals(lastToast()));
        assertEquals("Calle Nueva 7", preferences.getUser(activity).getAddress());
        // The new address is checked both in the local user and in the stored record's
        // "direccion".
        assertEquals("Calle Nueva 7", stored("usuarios", "email", "lucia@example.com").get("direccion").getAsString());

        // The modify button reveals the new-password fields; a successful change hides them again.
        click(R.id.profile_modify_passsword_button);
        assertEquals(View.VISIBLE, view(R.id.profile_new_password_content).getVisibility());
        type(R.id.profile_new_password_edittext, "nueva1");
        type(R.id.profile_re_password_edittext, "nueva2");
        click(R.id.profile_save);
        assertEquals("Las contraseñas están vacías o no coinciden", lastToast());
        // A password with "+" and "&" must reach the stored record unchanged, so any encoding that
        // altered these characters would fail here.
        type(R.id.profile_new_password_edittext, "sal+mar&1");
        type(R.id.profile_re_password_edittext, "sal+mar&1");
        click(R.id.profile_save);
        waitFor(() -> "Contraseña cambiada".equals(lastToast()));
        assertEquals(View.GONE, view(R.id.profile_new_password_content).getVisibility());
        assertEquals("sal+mar&1", stored("usuarios", "email", "lucia@example.com").get("password").getAsString());

        // Signed out, the new password signs in.
        Preferences.getInstance().clearUser(activity);
        // The user is cleared first so that back leads to the signed-out main menu, where the new
        // password is used.
        activity.onBackPressed();
        waitForScreen(FragmentMenuMain.class);
        logIn("sal+mar&1");
        assertEquals("Hola, Lucía Martín", text(R.id.menu_main_user_name));
    }

    @Test
    public void anAvatarIsPickedAndUploaded() throws Exception {
        openProfile();
        click(R.id.profile_image);
        // Tapping the avatar starts an ACTION_PICK activity for a result; the test answers it
        // below.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        // An 8×8 PNG is registered as the content of the picked URI, so that the screen reads a
        // real image when the result arrives.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picture,
                () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(() -> "Foto actualizada".equals(lastToast()));

        // The picture stays after a layout pass, though this user had no avatar address.
        ImageView avatar = view(R.id.profile_image);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        assertTrue(shown != null);
        // The same Bitmap instance must still be shown after a layout pass, even though this user
        // had no avatar address to load from.
        avatar.requestLayout();
        idle();
        assertSame(shown, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
        // The upload leaves an "imagen" field on the stored record.
        assertTrue(stored("usuarios", "email", "lucia@example.com").has("imagen"));
    }

    @Test
    public void cardsAreAddedCheckedAndDeleted() throws Exception {
        openProfile();
        waitForRows(R.id.profile_recyclerview);
        // The user starts with two cards.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) view(R.id.profile_recyclerview)).getAdapter().getItemCount());

        click(R.id.profile_add_new_card);
        waitForScreen(FragmentAddCardProfile.class);
        type(R.id.add_card_profile_number_edittext, "5500000000000004");
        type(R.id.add_card_profile_month_edittext, "01");
        // An expiry of 01/20 is refused with the fill-all-fields toast; 11/30 is accepted.
        type(R.id.add_card_profile_year_edittext, "20");
        type(R.id.add_card_profile_segurity_number_edittext, "321");
        click(R.id.add_card_profile_save_button);
        assertEquals("Rellena todos los campos", lastToast());
        type(R.id.add_card_profile_month_edittext, "11");
        type(R.id.add_card_profile_year_edittext, "30");
        click(R.id.add_card_profile_save_button);
        waitForScreen(FragmentProfile.class);
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) view(R.id.profile_recyclerview)).getAdapter().getItemCount() == 3);
        // The new card is added at the end, row 2.
        assertEquals("**** 0004", text(row(R.id.profile_recyclerview, 2), R.id.card_row_number));

        // The first card goes, on the server too.
        clickInRow(R.id.profile_recyclerview, 0, R.id.card_row_clear);
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) view(R.id.profile_recyclerview)).getAdapter().getItemCount() == 2);
        // After row 0 is deleted, the stored card array starts with the former second card, ending
        // 0005.
        assertEquals("**** 0005", stored("usuarios", "email", "lucia@example.com").getAsJsonArray("cards")
                .get(0).getAsJsonObject().get("num").getAsString());
    }

    @Test
    public void logoutAsksFirst() throws Exception {
        openProfile();
        click(R.id.profile_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Logout only clears the user once its dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        waitForScreen(FragmentMenuMain.class);
        assertEquals(null, preferences.getUser(activity).getClientId());
    }
}
