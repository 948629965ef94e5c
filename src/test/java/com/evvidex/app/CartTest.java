/*
 * Robolectric tests that drive the basket screen opened from the toolbar. Each test seeds a
 * ShoppingCart into Preferences under "shopping_card", then taps rows and buttons and checks the
 * shown totals, the stored cart and the screen that follows. openCart and menuAndProductCart set
 * up the shared start: one day menu at 9.50 and one product at 6.50, 16.00 in all. The cart is
 * stored only after the main menu is reached and before the basket is opened.
 * aClosedRestaurantStopsTodaysOrder also stores a FinalShoppingCart dated today and a restaurant
 * that closes at "00:00".
 */
package com.evvidex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.listeners.itemtouch.MenuTouchHelper;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.objects.postalcode.Restaurant;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;
import com.evvidex.app.ui.fragment.payment.FragmentFinalAddress;
import com.evvidex.app.ui.fragment.seasonmenu.FragmentSeasonMenu;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentReselectPlateShoppingCart;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentShoppingCart;
import com.evvidex.app.utils.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The basket, opened from the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppTestSupport {

    /**
     * One shared Preferences instance; tests write the cart, final cart and restaurant through it
     * and read them back to check what the screens saved.
     */
    private Preferences preferences = Preferences.getInstance();

    /**
     * Price and IVA are passed as strings, as Product's setters take them; every product here uses
     * IVA "10", so each expected IVA figure is 10% of its total.
     */
    private static Product product(String id, String name, String price, String iva) {
        Product product = new Product();
        product.setProductId(id);
        product.setName(name);
        product.setPrice(price);
        product.setIva(iva);
        return product;
    }

    /**
     * Tomorrow's main menu with a cart of one menu (9.50) and one product (6.50 at 10% IVA),
     * then the basket opened from the toolbar.
     */
    private void openCart(ShoppingCart cart) throws Exception {
        reachMainMenu();
        // "shopping_card" is the key that getShoppingCard reads back in the tests below.
        preferences.setPreference(activity, "shopping_card", cart);
        click(R.id.toolbar_taptapper_shop_basket);
        waitForScreen(FragmentShoppingCart.class);
        idle();
    }

    /**
     * The menu's price is set directly to 9.50 rather than summed from its plates (4.00 + 6.00 +
     * 2.50 = 12.50), so the basket totals count 9.50.
     */
    private ShoppingCart menuAndProductCart() {
        ShoppingCart cart = new ShoppingCart();
        TodaysMenuSelected menu = new TodaysMenuSelected();
        menu.setName("Menú del día");
        menu.setKeyCat("menu_dia");
        menu.setFirstPlate(product("11", "Gazpacho", "4.00", "10"));
        menu.setSecondPlate(product("13", "Pollo asado", "6.00", "10"));
        menu.setDessert(product("15", "Flan", "2.50", "10"));
        menu.setPrice(9.5);
        cart.addTodaysMenuToSelectedList(menu);
        // The menu is added first, yet the basket shows the product at row 0 and the menu at row
        // 1, and later row lookups rely on that order.
        cart.addProductToList(product("22", "Croquetas", "6.50", "10"));
        return cart;
    }

    @Test
    public void theBasketListsTotalsAndCountsThatStayAtOne() throws Exception {
        openCart(menuAndProductCart());

        assertEquals("Croquetas", text(row(R.id.shopping_card_recyclerview, 0), R.id.shopping_cart_product_row_name));
        assertEquals("Menú del día", text(row(R.id.shopping_card_recyclerview, 1), R.id.shopping_cart_menu_row_title));
        // 9.50 + 6.50 = 16.00, and the IVA line is 10% of that, 1.60.
        assertEquals("Total: 16.00 €", text(R.id.shopping_card_price));
        assertEquals("IVA incluido: 1.60 €", text(R.id.shopping_card_price_iva));

        // One tap on each row's more button takes both counts to 2, which doubles the total to
        // 32.00.
        clickInRow(R.id.shopping_card_recyclerview, 0, R.id.shopping_cart_product_row_more_button);
        clickInRow(R.id.shopping_card_recyclerview, 1, R.id.shopping_cart_menu_row_more_button);
        assertEquals("Total: 32.00 €", text(R.id.shopping_card_price));
        // Three less taps from a count of 2 stop at 1, not 0 or below, so the total returns to
        // 16.00 and both rows stay listed.
        for (int i = 0; i < 3; i++) {
            clickInRow(R.id.shopping_card_recyclerview, 0, R.id.shopping_cart_product_row_less_button);
            clickInRow(R.id.shopping_card_recyclerview, 1, R.id.shopping_cart_menu_row_less_button);
        }
        assertEquals("1", text(row(R.id.shopping_card_recyclerview, 0), R.id.shopping_cart_product_row_menu_number));
        assertEquals("1", text(row(R.id.shopping_card_recyclerview, 1), R.id.shopping_cart_menu_row_number));
        assertEquals("Total: 16.00 €", text(R.id.shopping_card_price));

        // The back arrow returns to the main menu.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        waitForScreen(FragmentMenuMain.class);
    }

    @Test
    public void aSwipeRemovesARowAndAMenusPlateIsChosenAgain() throws Exception {
        openCart(menuAndProductCart());
        // The touch helper is built on the live basket fragment so that its swipe acts on the
        // screen under test.
        FragmentShoppingCart cartScreen = (FragmentShoppingCart) activity.getCurrentFragment();
        RecyclerView list = view(R.id.shopping_card_recyclerview);
        // Called only so that row 0 is laid out; findViewHolderForAdapterPosition returns null for
        // a position that has no bound holder.
        row(R.id.shopping_card_recyclerview, 0);
        // The swipe is simulated by calling onSwiped directly; row 0 is the croquetas, so the
        // cart's product list empties.
        new MenuTouchHelper(cartScreen).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        idle();
        assertEquals(0, preferences.getShoppingCard(activity).getProductList().size());
        // Only the menu's 9.50 remains.
        assertEquals("Total: 9.50 €", text(R.id.shopping_card_price));

        // Tapping the menu's first plate opens the reselect screen, and the dish at row 1
        // ("Ensalada mixta") replaces the gazpacho in the same menu row.
        clickInRow(R.id.shopping_card_recyclerview, 0, R.id.shopping_cart_menu_row_first_plate_content);
        waitForScreen(FragmentReselectPlateShoppingCart.class);
        waitForRows(R.id.todays_menu_recyclerview);
        clickInRow(R.id.todays_menu_recyclerview, 1, R.id.todays_menu_selectable);
        waitForScreen(FragmentShoppingCart.class);
        assertEquals("Ensalada mixta", text(row(R.id.shopping_card_recyclerview, 0), R.id.shopping_cart_menu_row_first_plate_name));
    }

    @Test
    public void theFooterOpensTheDrinks() throws Exception {
        openCart(menuAndProductCart());
        // Row 2 is the footer that follows the product row and the menu row.
        clickInRow(R.id.shopping_card_recyclerview, 2, R.id.shopping_cart_add_drink_content);
        waitForScreen(FragmentSeasonMenu.class);
        waitForRows(R.id.season_menu_recyclerview);
        assertEquals("Agua", text(row(R.id.season_menu_recyclerview, 0), R.id.season_menu_title));
    }

    @Test
    public void confirmChecksTheMinimumOrderThenGoesToCheckout() throws Exception {
        // A single 1.00 product is below the 10.00 minimum that the dialog states.
        ShoppingCart small = new ShoppingCart();
        small.addProductToList(product("31", "Agua", "1.00", "10"));
        openCart(small);

        click(R.id.shopping_card_confirm_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("El pedido mínimo es de 10.00 €", String.valueOf(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText()));
        dialog.dismiss();

        // Nine more taps take the count to 10, so the total is 10.00, exactly the minimum, and
        // confirm now moves on to the address screen.
        for (int i = 0; i < 9; i++) {
            clickInRow(R.id.shopping_card_recyclerview, 0, R.id.shopping_cart_product_row_more_button);
        }
        click(R.id.shopping_card_confirm_button);
        waitForScreen(FragmentFinalAddress.class);
    }

    @Test
    public void aClosedRestaurantStopsTodaysOrder() throws Exception {
        reachMainMenu();
        // The order date is today, so confirming checks today's hours; both closing times are
        // "00:00", so the restaurant is closed on any day the test runs.
        FinalShoppingCart today = new FinalShoppingCart();
        today.setDate(Date.getTodayDate());
        preferences.setPreference(activity, "final_shopping_card", today);
        Restaurant restaurant = preferences.getRestaurant(activity);
        restaurant.setWeekDayScheduleClose("00:00");
        restaurant.setWeekendDayScheduleClose("00:00");
        preferences.setPreference(activity, "restaurant", restaurant);
        // The cart is stored here rather than through openCart, which would reach the main menu a
        // second time.
        preferences.setPreference(activity, "shopping_card", menuAndProductCart());
        click(R.id.toolbar_taptapper_shop_basket);
        waitForScreen(FragmentShoppingCart.class);

        click(R.id.shopping_card_confirm_button);
        assertEquals("Restaurante cerrado", dialogTitle(ShadowDialog.getLatestDialog()));
        // The closed alert keeps the user on the basket.
        assertTrue(activity.getCurrentFragment() instanceof FragmentShoppingCart);
    }

    @Test
    public void cancelEmptiesTheBasketAfterTheDialog() throws Exception {
        openCart(menuAndProductCart());
        // Cancel only empties the cart after its confirmation dialog's positive button is pressed.
        click(R.id.shopping_card_cancel_button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        waitForScreen(FragmentMenuMain.class);
        assertEquals(0, preferences.getShoppingCard(activity).getTotalNumber());
    }
}
