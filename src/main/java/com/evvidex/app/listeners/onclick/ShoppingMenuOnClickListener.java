/*
 * Saves a newly chosen plate into an existing menu in the stored shopping cart, then leaves the
 * screen. On a tap, the plate slot given at construction picks the setter used on the cart entry
 * at menuPosition. The menu price is then reset and the whole cart is written back to preferences.
 * Only after that does the activity go back, so the previous screen can read the updated cart.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.objects.postalcode.Restaurant;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.utils.Date;

public class ShoppingMenuOnClickListener implements View.OnClickListener {

	public static final int FIRST_PLATE = 0;
	public static final int SECOND_PLATE = 1;
	public static final int DESSERT = 2;

	private int actualTodaysMenuPlate;
	private Product product;
	private Activity activity;
	private int menuPosition;


	public ShoppingMenuOnClickListener (Activity activity, Product product, int actualTodaysMenuPlate, int menuPosition) {
		this.activity = activity;
		this.product = product;
		this.actualTodaysMenuPlate = actualTodaysMenuPlate;
		this.menuPosition = menuPosition;

	}


	@Override
	public void onClick(View view) {

		// Plate values other than 0, 1 and 2 match no case, so nothing is saved and the screen
		// stays open.
		switch (actualTodaysMenuPlate) {
		case FIRST_PLATE:
			saveInPreference(FIRST_PLATE);
			closeSection();
			break;
		case SECOND_PLATE:

			saveInPreference(SECOND_PLATE);
			closeSection();
			break;
		case DESSERT:
			saveInPreference(DESSERT);
			closeSection();
			break;
		}		
	}	


	/**
	 * Reads the stored cart, changes one plate of the entry at menuPosition and writes the whole
	 * cart back under "shopping_card". Without that final write the change would be lost, because
	 * only the loaded copy is edited.
	 */
	private void saveInPreference (int plate) {
		Preferences preferences = Preferences.getInstance();
		ShoppingCart shoppingCard = preferences.getShoppingCard(activity);

		TodaysMenuSelected todaysMenuSelected = shoppingCard.getTodaysMenuSelectedList().get(menuPosition);

		switch (plate) {
		case FIRST_PLATE:
			todaysMenuSelected.setFirstPlate(product);
			break;
		case SECOND_PLATE:
			todaysMenuSelected.setSecondPlate(product);
			break;
		case DESSERT:
			todaysMenuSelected.setDessert(product);
			break;
		}
		// The price is recomputed after the plate is set, because it depends on whether a dessert
		// is present.
		todaysMenuSelected.setPrice(getSumAllPlate(todaysMenuSelected));

		preferences.setPreference(activity, "shopping_card", shoppingCard);
	}	

	private void closeSection () {
		activity.onBackPressed();
	}

	/**
	 * Returns a flat menu price from the stored restaurant, not a sum of plate prices. The cart
	 * date selects the weekend or weekday price, and a null dessert selects the without-dessert
	 * variant. For example, a weekday cart with no dessert returns
	 * Double.valueOf(getMenuWeekPriceWithoutDessert()). Double.valueOf throws
	 * NumberFormatException if the stored string is not a number.
	 */
	private Double getSumAllPlate (TodaysMenuSelected todaysMenuSelected) {

		Preferences preferences = Preferences.getInstance();
		FinalShoppingCart shoppingCart = preferences.getFinalShoppingCart(activity);
		Restaurant restaurant = preferences.getRestaurant(activity);
		
		if (Date.isWeekend(shoppingCart.getDate())) {
			String price= restaurant.getMenuWeekendPrice();
			if (todaysMenuSelected.getDessert() == null) {
				price = restaurant.getMenuWeekendPriceWithoutDessert();
			}
			return Double.valueOf(price);

		} else {
			String price= restaurant.getMenuWeekPrice();
			if (todaysMenuSelected.getDessert() == null) {
				price = restaurant.getMenuWeekPriceWithoutDessert();
			}
			return Double.valueOf(price);
		}

	}
}
