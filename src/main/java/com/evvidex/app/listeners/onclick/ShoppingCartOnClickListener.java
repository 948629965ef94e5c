/*
 * Turns taps on a shopping-cart row into cart edits or navigation. Each row gets its own instance,
 * built with the row's position and the menu type. The more and less buttons call back into the
 * owning FragmentShoppingCart with a delta of +1 or -1. The plate areas open a reselection screen
 * for one plate of that menu. The add-drink area opens the drinks category.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.view.View;

import com.evvidex.app.R;
import com.evvidex.app.objects.menumain.MenuMain;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.seasonmenu.FragmentSeasonMenu;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentReselectPlateShoppingCart;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentShoppingCart;

public class ShoppingCartOnClickListener  implements View.OnClickListener {

	/**
	 * Plate indices passed as todaysMenuPlate to the reselection screen;
	 * ShoppingMenuOnClickListener uses the same 0, 1, 2 codes.
	 */
	public static final int FIRST_PLATE = 0;
	public static final int SECOND_PLATE = 1;
	public static final int DESSERT = 2;

	private static final String DRINKS_KEY_CAT = "bebidas";
	private static final String DRINKS_NAME = "Bebidas";

	/**
	 * Deltas passed to updateMenu and updateProduct, so one tap changes a quantity by exactly one
	 * unit.
	 */
	private static final int ADD_ONE_MENU = 1;
	private static final int REMOVE_ONE_MENU = -1;

	private Activity activity;
	private FragmentShoppingCart fragmentShoppingCart;
	private int productOrMenuPosition;
	private String menuType;

	public ShoppingCartOnClickListener(FragmentShoppingCart fragmentShoppingCart, int productOrMenuPosition, String menuType) {
		this.fragmentShoppingCart = fragmentShoppingCart;
		// The activity is read once from the fragment, so the listener must be built while the
		// fragment is attached.
		this.activity = this.fragmentShoppingCart.getActivity();
		this.productOrMenuPosition = productOrMenuPosition;
		this.menuType = menuType;
	}


	@Override
	public void onClick(View view) {
		// Views whose id is not listed fall through the switch and do nothing.
		switch (view.getId()) {
		case R.id.shopping_cart_menu_row_more_button:
			addOneMenu();
			break;
		case R.id.shopping_cart_menu_row_less_button:
			removeMenu();
			break;
		case R.id.shopping_cart_product_row_more_button:
			addProduct();
			break;
		case R.id.shopping_cart_product_row_less_button:
			removeProduct();
			break;
		case R.id.shopping_cart_menu_row_first_plate_content:
			reselectProduct(FIRST_PLATE);
			break;
		case R.id.shopping_cart_menu_row_second_plate_content:
			reselectProduct(SECOND_PLATE);
			break;
		case R.id.shopping_cart_menu_row_dessert_plate_content:
			reselectProduct(DESSERT);
			break;
		case R.id.shopping_cart_add_drink_content:
			goToDrinksSection();
			break;
		}
	}

	/**
	 * Builds a bare MenuMain that carries only the drinks category key and display name, and hands
	 * it to a new FragmentSeasonMenu through its public field.
	 */
	private void goToDrinksSection () {
		MenuMain menu = new MenuMain();
		menu.setKeyCat(DRINKS_KEY_CAT);
		menu.setName(DRINKS_NAME);

		FragmentSeasonMenu fragmentSeasonMenu = new FragmentSeasonMenu();
		fragmentSeasonMenu.menu= menu;

		((MainActivity) activity).replaceFragment(fragmentSeasonMenu, true, true);
	}

	private void addProduct () {
		fragmentShoppingCart.updateProduct(productOrMenuPosition, ADD_ONE_MENU);
		
	}
	private void removeProduct () {
		fragmentShoppingCart.updateProduct(productOrMenuPosition, REMOVE_ONE_MENU);
	}

	private void addOneMenu () {
		fragmentShoppingCart.updateMenu(productOrMenuPosition, ADD_ONE_MENU);
	}
	private void removeMenu () {
		fragmentShoppingCart.updateMenu(productOrMenuPosition, REMOVE_ONE_MENU);
	}

	/**
	 * The reselection screen is told which cart menu to edit (productOrMenuPosition), which plate
	 * (todaysMenuPlate) and the menu type, all set as public fields before the fragment is shown.
	 */
	private void reselectProduct (int todaysMenuPlate) {
		FragmentReselectPlateShoppingCart fragmentReselectPlateShoppingCart = new FragmentReselectPlateShoppingCart ();
		fragmentReselectPlateShoppingCart.menuPosition = productOrMenuPosition;
		fragmentReselectPlateShoppingCart.todaysMenuPlate = todaysMenuPlate;
		fragmentReselectPlateShoppingCart.menuType = menuType;

		((MainActivity) activity).replaceFragment(fragmentReselectPlateShoppingCart, true, true);
	}
}
