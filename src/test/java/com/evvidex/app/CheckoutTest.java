/*
 * Robolectric tests that follow an order from the basket to a numbered, paid order. reachPayType
 * signs in, seeds two croquetas (2 × 6.50 = 13.00), confirms the basket, fills the address name
 * and picks an hour, and ends on the payment choice. payInCash goes on through the cash amount and
 * the summary to the save-favourite screen; the card tests branch at the same point to a listed
 * card or a new one. Results are checked in toasts, the current screen, the final cart in
 * Preferences and the stored "pedidos" record with num_pedido "100".
 */
package com.evvidex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.NumberPicker;

import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.fragment.favourites.FragmentSaveFavorite;
import com.evvidex.app.ui.fragment.loadscreens.FragmentSelecDay;
import com.evvidex.app.ui.fragment.payment.FragmentAddCard;
import com.evvidex.app.ui.fragment.payment.FragmentCashChange;
import com.evvidex.app.ui.fragment.payment.FragmentFinalAddress;
import com.evvidex.app.ui.fragment.payment.FragmentPayResume;
import com.evvidex.app.ui.fragment.payment.FragmentPayType;
import com.evvidex.app.ui.fragment.payment.FragmentSelectCard;
import com.evvidex.app.ui.fragment.payment.FragmentSelectHour;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentShoppingCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From a confirmed cart to a numbered order, in cash and by card, and kept as a favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends AppTestSupport {

    /**
     * Shared Preferences used to seed the cart and read back the final cart and the emptied cart.
     */
    private final Preferences preferences = Preferences.getInstance();


    /**
     * Signed in, two portions of croquetas (13.00) for tomorrow, through address and hour to the
     * payment choice.
     */
    private void reachPayType() throws Exception {
        signIn();
        ShoppingCart cart = new ShoppingCart();
        Product croquetas = new Product();
        croquetas.setProductId("22");
        croquetas.setName("Croquetas");
        croquetas.setPrice("6.50");
        croquetas.setIva("10");
        // Two units in one product line, so the basket total is 13.00.
        croquetas.setNumberOfProduct(2);
        cart.addProductToList(croquetas);
        preferences.setPreference(activity, "shopping_card", cart);
        click(R.id.toolbar_taptapper_shop_basket);
        waitForScreen(FragmentShoppingCart.class);
        click(R.id.shopping_card_confirm_button);
        waitForScreen(FragmentFinalAddress.class);

        // The address field is already filled after sign-in; only the name is cleared to test the
        // empty-field check.
        assertEquals("Calle Mayor 1", text(R.id.final_address_address));
        // With an empty name, pay shows the fill-all-fields toast and the screen stays until a
        // name is typed.
        type(R.id.final_address_name, "");
        click(R.id.final_address_pay);
        assertEquals("Rellena todos los campos", lastToast());
        type(R.id.final_address_name, "Lucía Martín");
        click(R.id.final_address_pay);
        waitForScreen(FragmentSelectHour.class);

        // The picker lists half-hour ranges from 12:00-12:30 to 23:00-23:30; index 16 is 16 × 30
        // minutes after 12:00, which gives 20:00-20:30, the range the final cart must hold.
        NumberPicker hours = view(R.id.select_hour_textpicker);
        assertEquals("12:00-12:30", hours.getDisplayedValues()[0]);
        assertEquals("23:00-23:30", hours.getDisplayedValues()[hours.getMaxValue()]);
        hours.setValue(16);
        click(R.id.select_hour_next_button);
        waitForScreen(FragmentPayType.class);
        assertEquals("20:00-20:30", preferences.getFinalShoppingCart(activity).getHourRange());
    }

    private void payInCash(String amount) throws Exception {
        reachPayType();
        click(R.id.pay_type_cash);
        waitForScreen(FragmentCashChange.class);
        // Next with no cash amount only shows a toast.
        click(R.id.cash_change_next_button);
        assertEquals("Rellena este campo", lastToast());
        type(R.id.cash_change_amount, amount);
        click(R.id.cash_change_next_button);
        waitForScreen(FragmentPayResume.class);
        // The summary repeats the cash amount that was typed.
        assertTrue(text(R.id.pay_resume_text).contains("Pagará con " + amount + " €"));

        click(R.id.pay_resume_next_button);
        waitForScreen(FragmentSaveFavorite.class);
    }

    @Test
    public void aCashOrderIsNumberedAndTheCartEmptied() throws Exception {
        // 20 covers the 13.00 total.
        payInCash("20");
        assertEquals("Pedido nº 100 realizado", lastToast());
        assertEquals(0, preferences.getShoppingCard(activity).getTotalNumber());

        // The back arrow skips saving: the day screen, with the paid checkout out of reach.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        waitForScreen(FragmentSelecDay.class);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Leaving by the back arrow leaves the stored order's "favorito" field at "no".
        assertEquals("no", stored("pedidos", "num_pedido", "100").get("favorito").getAsString());
    }

    @Test
    public void aCardOrderIsRefusedForAnExpiredCardAndPaidWithAGoodOne() throws Exception {
        reachPayType();
        click(R.id.pay_type_card);
        waitForScreen(FragmentSelectCard.class);
        waitForRows(R.id.select_card_recyclerview);
        // Row 1 is the card ending 0005, which is refused; row 0 ends 4242 and pays.
        assertEquals("**** 0005", text(row(R.id.select_card_recyclerview, 1), R.id.card_row_number));

        clickInRow(R.id.select_card_recyclerview, 1, R.id.card_row_select);
        waitForScreen(FragmentPayResume.class);
        click(R.id.pay_resume_next_button);
        // The refusal toast arrives after the tap, so the test waits for it instead of reading it
        // at once.
        waitFor(() -> "No se ha podido completar".equals(lastToast()));

        // The change button leads back to the card list, where another card can be chosen for the
        // same order.
        click(R.id.pay_resume_change_button);
        waitForScreen(FragmentSelectCard.class);
        clickInRow(R.id.select_card_recyclerview, 0, R.id.card_row_select);
        waitForScreen(FragmentPayResume.class);
        assertTrue(text(R.id.pay_resume_text).contains("**** 4242"));
        click(R.id.pay_resume_next_button);
        waitForScreen(FragmentSaveFavorite.class);
        assertEquals("Pedido nº 100 realizado", lastToast());
    }

    @Test
    public void aNewCardIsCheckedStoredAndPays() throws Exception {
        reachPayType();
        click(R.id.pay_type_card);
        waitForScreen(FragmentSelectCard.class);
        click(R.id.select_card_add_card_button);
        waitForScreen(FragmentAddCard.class);
        // A 15-digit number fails with the same toast as empty fields; the 16-digit number below
        // is accepted.
        type(R.id.add_card_number_edittext, "400000000000000");
        type(R.id.add_card_month_edittext, "12");
        type(R.id.add_card_year_edittext, "30");
        type(R.id.add_card_segurity_number_edittext, "123");
        click(R.id.add_card_next_button);
        assertEquals("Rellena todos los campos", lastToast());

        type(R.id.add_card_number_edittext, "4000000000000002");
        click(R.id.add_card_next_button);
        waitForScreen(FragmentPayResume.class);
        // The summary shows only the new card's last four digits.
        assertTrue(text(R.id.pay_resume_text).contains("**** 0002"));
        click(R.id.pay_resume_next_button);
        waitForScreen(FragmentSaveFavorite.class);
    }

    @Test
    public void theOrderIsSavedAsAFavouriteAndTheDayScreenReturns() throws Exception {
        payInCash("50");
        // Saving with no name shows a toast; the name is then stored verbatim in the order's
        // "nombre", with its "&" kept.
        click(R.id.save_favorite_save_button);
        assertEquals("Rellena este campo", lastToast());
        type(R.id.save_favorite_edittext, "Tapas & vino del jueves");
        click(R.id.save_favorite_save_button);
        waitForScreen(FragmentSelecDay.class);
        assertEquals("Pedido guardado en favoritos", lastToast());
        // After saving, the back stack is empty, so back cannot return to the paid checkout.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Tapas & vino del jueves", stored("pedidos", "num_pedido", "100").get("nombre").getAsString());
    }

}
