/*
 * Robolectric tests for choosing a day, the main menu's categories, composing and confirming a day
 * menu, and adding products. positionOf finds a row by its visible name, so tests do not depend on
 * list order; openCategory and chooseDish use it to tap categories and dishes. Each test starts
 * from reachDayScreen or reachMainMenu and checks the screen reached, the texts shown and the cart
 * or final cart saved in Preferences.
 */
package com.evvidex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.objects.postalcode.Restaurant;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.fragment.loadscreens.FragmentCalendar;
import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;
import com.evvidex.app.ui.fragment.loadscreens.FragmentSelecDay;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;
import com.evvidex.app.ui.fragment.seasonmenu.FragmentSeasonMenu;
import com.evvidex.app.ui.fragment.seasonmenu.FragmentSeasonMenuDetails;
import com.evvidex.app.ui.fragment.todaysmenu.FragmentConfirmTodaysMenu;
import com.evvidex.app.ui.fragment.todaysmenu.FragmentTodaysMenu;
import com.evvidex.app.utils.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The day, the main menu, the day's menu and the products.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestSupport {

    /**
     * Shared Preferences, used to seed the cart, final cart and restaurant and to read them back.
     */
    private Preferences preferences = Preferences.getInstance();

    /**
     * Scans every adapter position and returns the first whose nameId view shows the name; rows
     * without that view are skipped, and -1 means no match.
     */
    private int positionOf(int recyclerId, int nameId, String name) {
        RecyclerView recyclerView = view(recyclerId);
        for (int position = 0; position < recyclerView.getAdapter().getItemCount(); position++) {
            View nameView = row(recyclerId, position).findViewById(nameId);
            if (nameView != null && name.equals(text(row(recyclerId, position), nameId))) {
                return position;
            }
        }
        return -1;
    }

    private void openCategory(String name) throws Exception {
        clickInRow(R.id.menu_main_list_recycler_view, positionOf(R.id.menu_main_list_recycler_view, R.id.menu_row_name, name),
                R.id.menu_item_row_content);
    }

    private void chooseDish(String name) throws Exception {
        // The last course's list may still be sliding out while this one loads.
        waitFor(() -> positionOf(R.id.todays_menu_recyclerview, R.id.todays_menu_title, name) >= 0);
        // The position is looked up again after the wait, because the wait only proved that the
        // dish was listed.
        clickInRow(R.id.todays_menu_recyclerview, positionOf(R.id.todays_menu_recyclerview, R.id.todays_menu_title, name),
                R.id.todays_menu_selectable);
    }

    @Test
    public void tomorrowOpensTheMainMenuAndClearsACartOfAnotherDate() throws Exception {
        reachDayScreen();
        // A one-product cart paired with a final cart dated on a fixed past day, so choosing
        // tomorrow is a change of date.
        ShoppingCart oldCart = new ShoppingCart();
        Product product = new Product();
        product.setProductId("31");
        product.setPrice("1.00");
        product.setIva("10");
        oldCart.addProductToList(product);
        preferences.setPreference(activity, "shopping_card", oldCart);
        FinalShoppingCart oldDate = new FinalShoppingCart();
        oldDate.setDate("1/1/2020");
        preferences.setPreference(activity, "final_shopping_card", oldDate);

        click(R.id.select_day_tomorrow);
        waitForScreen(FragmentMenuMain.class);

        assertEquals(Date.getTomorrowDate(), preferences.getFinalShoppingCart(activity).getDate());
        // The cart from the other date is emptied, and the final cart now carries tomorrow's date.
        assertEquals(0, preferences.getShoppingCard(activity).getTotalNumber());
        waitFor(() -> "Cocina casera cada día".equals(text(R.id.menu_main_frase_textView)));
    }

    @Test
    public void aDayWithoutDistributionOrAClosedRestaurantShowAnAlert() throws Exception {
        reachDayScreen();
        Restaurant restaurant = preferences.getRestaurant(activity);
        // Delivery only on today's weekday makes tomorrow a day without delivery; "00:00" closing
        // makes the as-soon option closed.
        restaurant.setDistributionDays(new int[]{Date.getTodayDayOfWeek()});
        restaurant.setWeekDayScheduleClose("00:00");
        restaurant.setWeekendDayScheduleClose("00:00");
        preferences.setPreference(activity, "restaurant", restaurant);

        click(R.id.select_day_tomorrow);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hoy no repartimos", dialogTitle(dialog));
        dialog.dismiss();

        click(R.id.select_day_as_soon);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Restaurante cerrado", dialogTitle(dialog));
        // Neither alert leaves the day screen.
        assertTrue(activity.getCurrentFragment() instanceof FragmentSelecDay);
    }

    @Test
    public void anotherDayOnTheCalendarListsThatDaysCategories() throws Exception {
        reachDayScreen();
        click(R.id.select_day_other_day);
        waitForScreen(FragmentCalendar.class);
        // Starts two days ahead, so the day is never today or tomorrow, then steps to the next
        // Saturday; from a Friday, +2 is Sunday, so the result is 8 days out.
        Calendar saturday = Calendar.getInstance();
        saturday.add(Calendar.DAY_OF_MONTH, 2);
        while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            saturday.add(Calendar.DAY_OF_MONTH, 1);
        }
        ((DatePicker) view(R.id.calendar_date_picker)).updateDate(saturday.get(Calendar.YEAR),
                saturday.get(Calendar.MONTH), saturday.get(Calendar.DAY_OF_MONTH));

        click(R.id.calendar_button);
        waitForScreen(FragmentMenuMain.class);
        waitForRows(R.id.menu_main_list_recycler_view);

        // Built as day/month/year without padding; Calendar.MONTH is zero-based, hence the +1, so
        // day 5 of month 2 begins "5/3/".
        String date = saturday.get(Calendar.DAY_OF_MONTH) + "/" + (saturday.get(Calendar.MONTH) + 1) + "/" + saturday.get(Calendar.YEAR);
        assertEquals(date, preferences.getFinalShoppingCart(activity).getDate());
        // Brunch is served on weekends only.
        assertTrue(positionOf(R.id.menu_main_list_recycler_view, R.id.menu_row_name, "Brunch") >= 0);
    }

    @Test
    public void theMainMenuListsCategoriesCoverAndBasketAndRetriesAfterAnError() throws Exception {
        reachDayScreen();
        // The server is stopped before the day is chosen, so the main menu's first load fails and
        // shows the error screen.
        stopServer();
        click(R.id.select_day_tomorrow);
        waitForScreen(FragmentMenuMain.class);
        waitFor(() -> view(R.id.error_screen).getVisibility() == View.VISIBLE);

        resetServer();
        click(R.id.error_screen);
        waitForRows(R.id.menu_main_list_recycler_view);
        assertEquals(View.GONE, view(R.id.error_screen).getVisibility());
        assertTrue(positionOf(R.id.menu_main_list_recycler_view, R.id.menu_row_name, "Menú del día") >= 0);
        assertTrue(positionOf(R.id.menu_main_list_recycler_view, R.id.menu_row_name, "Bebidas") >= 0);
        // A row dimmed for an inactive category is drawn in full again when reused for an active one.
        RecyclerView list = view(R.id.menu_main_list_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is bound first to the inactive "Desayunos" (alpha 0.4) and then to
        // "Bebidas", to check that rebinding restores alpha 1 and image alpha 255.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, positionOf(R.id.menu_main_list_recycler_view, R.id.menu_row_name, "Desayunos"));
        assertEquals(0.4f, holder.itemView.findViewById(R.id.menu_row_name).getAlpha(), 0.001);
        adapter.bindViewHolder(holder, positionOf(R.id.menu_main_list_recycler_view, R.id.menu_row_name, "Bebidas"));
        assertEquals(1f, holder.itemView.findViewById(R.id.menu_row_name).getAlpha(), 0.001);
        assertEquals(255, ((android.widget.ImageView) holder.itemView.findViewById(R.id.menu_row_access)).getImageAlpha());
        // The basket badge reads "0 ", with a trailing space, for an empty cart.
        assertEquals("0 ", text(R.id.toolbar_taptapper_shop_basket));
        assertTrue(activity.getSupportActionBar().isShowing());

        // The toolbar's location icon changes the postal code.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        waitForScreen(FragmentPostalCode.class);
    }

    @Test
    public void aMenuIsComposedConfirmedAndPutInTheCart() throws Exception {
        reachMainMenu();
        openCategory("Menú del día");
        waitForScreen(FragmentTodaysMenu.class);
        chooseDish("Gazpacho");
        // Each chosen course pushes one back stack entry; waiting for 2 and then 3 makes the next
        // tap land on the new list.
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 2);
        chooseDish("Pollo asado");
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 3);
        chooseDish("Flan");
        waitForScreen(FragmentConfirmTodaysMenu.class);

        assertEquals("Gazpacho", text(R.id.confirm_todays_menu_first_plate_text));
        // More goes to 2; two less taps stop at 1, not 0.
        click(R.id.confirm_todays_menu_more_button);
        assertEquals("2", text(R.id.confirm_todays_menu_number));
        click(R.id.confirm_todays_menu_less_button);
        click(R.id.confirm_todays_menu_less_button);
        assertEquals("1", text(R.id.confirm_todays_menu_number));
        // The menu costs 12.00 on weekend dates and 9.50 otherwise; dots become commas so both
        // decimal separators compare equal.
        String price = Date.isWeekend(Date.getTomorrowDate()) ? "12,00 €" : "9,50 €";
        assertTrue(text(R.id.confirm_todays_menu_price).replace('.', ',').equals(price));

        // The first plate is chosen again.
        click(R.id.confirm_todays_menu_first_plate_content);
        // The reselected first plate replaces the gazpacho while the second plate and dessert are
        // kept.
        chooseDish("Ensalada mixta");
        waitForScreen(FragmentConfirmTodaysMenu.class);
        waitFor(() -> "Ensalada mixta".equals(text(R.id.confirm_todays_menu_first_plate_text)));

        click(R.id.content_add_to_shopping_card);
        waitForScreen(FragmentMenuMain.class);
        // The composed menu is the first entry in the cart's day-menu list.
        TodaysMenuSelected menu = preferences.getShoppingCard(activity).getTodaysMenuSelectedList().get(0);
        assertEquals("Ensalada mixta", menu.getFirstPlate().getName());
        assertEquals("Pollo asado", menu.getSecondPlate().getName());
        assertEquals("Flan", menu.getDessert().getName());
        assertEquals("Añadido a la cesta", lastToast());
    }

    @Test
    public void productsAreListedAddedTwiceAndShownInDetail() throws Exception {
        reachMainMenu();
        openCategory("Platos de temporada");
        waitForScreen(FragmentSeasonMenu.class);
        waitForRows(R.id.season_menu_recyclerview);
        int paella = positionOf(R.id.season_menu_recyclerview, R.id.season_menu_title, "Paella");
        // Paella is listed at 12.00; its row index is reused below.
        assertEquals("12,00 €", text(row(R.id.season_menu_recyclerview, paella), R.id.order_price).replace('.', ','));

        clickInRow(R.id.season_menu_recyclerview, paella, R.id.season_menu_selectable);
        waitFor(() -> preferences.getShoppingCard(activity).getTotalNumber() == 1);
        clickInRow(R.id.season_menu_recyclerview, paella, R.id.season_menu_selectable);
        waitFor(() -> preferences.getShoppingCard(activity).getTotalNumber() == 2);
        // Two taps on the same product give a count of 2 in a single product line.
        assertEquals(1, preferences.getShoppingCard(activity).getProductList().size());

        // The background image opens the detail screen, and tapping the details layout adds a
        // third unit.
        clickInRow(R.id.season_menu_recyclerview, paella, R.id.season_menu_background_image);
        waitForScreen(FragmentSeasonMenuDetails.class);
        assertEquals("Paella de marisco para uno", text(R.id.season_menu_detail_description_subtitle));
        click(R.id.season_menu_details_linearLayout);
        waitFor(() -> preferences.getShoppingCard(activity).getTotalNumber() == 3);
        assertFalse(preferences.getShoppingCard(activity).getProductList().isEmpty());
    }
}
