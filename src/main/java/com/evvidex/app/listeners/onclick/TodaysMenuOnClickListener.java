/*
 * Records a plate choice for the daily menu being built and moves the user to the next step. On a
 * tap the row's button is disabled and the product is stored in the pending TodaysMenuSelected,
 * with the price recomputed. A copy of the product image is then animated from the button toward
 * the top of the screen. When the animation ends the image is removed, and the flow opens the next
 * plate screen or the menu confirmation. When isReselected is true, both paths go back instead,
 * returning to the screen that asked for the change.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.postalcode.Restaurant;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.todaysmenu.FragmentConfirmTodaysMenu;
import com.evvidex.app.ui.fragment.todaysmenu.FragmentTodaysMenu;
import com.evvidex.app.utils.Date;
import com.evvidex.app.widgets.CircularNetworkImageView;

public class TodaysMenuOnClickListener implements View.OnClickListener {

	/**
	 * Side of the animated image in pixels, used for its layout params and for the end X offset.
	 */
	private static final int PRODUCT_ANIMATION_IMAGE = 40;
	/**
	 * Animation length in milliseconds.
	 */
	private static final int PRODUCT_ANIMATION_DURATION = 600;

	private Product product;
	private int actualTodaysMenuPlate;
	private Activity activity;
	private LinearLayout button;
	private String menuType;
	private Boolean isReselected;
	private String menuName;

	public TodaysMenuOnClickListener (Activity activity, Product product, int actualTodaysMenuPlate, Boolean isReselected, String menuType, String menuName, LinearLayout button) {
		this.activity = activity;
		this.product = product;
		this.actualTodaysMenuPlate = actualTodaysMenuPlate;
		this.isReselected = isReselected;
		this.menuType = menuType;
		this.menuName = menuName;
		this.button = button;
	}


	@Override
	public void onClick(View view) {
		// Removing the listener stops a second tap on the same button from saving again and
		// starting another animation.
		if (button != null) {
			button.setOnClickListener(null);
		}

		// Plate 0 leads to plate 1, plate 1 leads to plate 2, and plate 2 (dessert) leads to the
		// confirmation screen, where the nextPlate of 3 is not used.
		switch (actualTodaysMenuPlate) {
		// Primer plato seleccionado
		case 0:
			saveInPreference(0);
			showAnimation(false, 1);
			break;
			// Segundo plato seleccionado
		case 1:
			saveInPreference(1);
			showAnimation(false, 2);
			break;
			// Postre seleccionado, mostrar la confirmación del menú
		case 2:
			saveInPreference(2);
			showAnimation(true, 3);
			break;
		}		
	}	

	/**
	 * Unlike ShoppingMenuOnClickListener, this edits the pending menu stored under
	 * "today_menu_selected", not an entry in the cart, and also stamps it with the current menu
	 * type.
	 */
	private void saveInPreference (int plate) {
		Preferences preferences = Preferences.getInstance();
		TodaysMenuSelected todaysMenuSelected = preferences.getTodaysMenuSelected(activity);
		todaysMenuSelected.setKeyCat(menuType);

		switch (plate) {
		case 0:
			todaysMenuSelected.setFirstPlate(product);
			break;
		case 1:
			todaysMenuSelected.setSecondPlate(product);
			break;
		case 2:
			todaysMenuSelected.setDessert(product);
			break;
		}

		todaysMenuSelected.setPrice(getSumAllPlate(todaysMenuSelected));

		preferences.setPreference(activity, "today_menu_selected", todaysMenuSelected);

	}	

	/**
	 * Picks a flat price from the stored restaurant: weekend or weekday by the cart date, and the
	 * without-dessert variant while no dessert is set. So after the first and second plates the
	 * lower without-dessert price is stored, and the dessert tap raises it to the full price.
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

	/**
	 * With no button there is no start point, so the animation is skipped and the confirmation is
	 * shown at once, whatever the plate.
	 */
	private void showAnimation (final boolean isFinal, final int nextPlate) {
		if (button != null) {
			int[]  locations = new int[2];
			// Screen coordinates of the button, with x at index 0 and y at index 1; they set where
			// the image starts.
			button.getLocationOnScreen(locations);

			final int startX = locations[0];
			final int startY = locations[1];

			final CircularNetworkImageView iv = (CircularNetworkImageView) getInflateView(R.layout.circular_product);
			iv.setImageUrl(product.getPictureUrl(), ServerRequest.getInstance(activity).getImageLoader());

			int deviceWidth = getDeviceWindowWidthInPixels(activity);

			// Target x leaves a 50 px margin plus the image width from the right edge. For
			// example, 1080 px wide gives 1080 - 50 - 40 = 990.
			int endX = deviceWidth - 50 - PRODUCT_ANIMATION_IMAGE;
			
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.width = PRODUCT_ANIMATION_IMAGE;
			lp.height = PRODUCT_ANIMATION_IMAGE;

			// The image is added over the activity's content so it can move across any screen
			// position.
			activity.addContentView(iv, lp);

			iv.setTranslationX (startX);
			iv.setTranslationY (startY);

			// TranslateAnimation deltas are relative to the current position. X moves by
			// endX - startX, so it ends at endX, and Y moves by 90 - startY, so it ends 90 px from the
			// top. For example, startY 800 gives a delta of -710.
			TranslateAnimation animation = new TranslateAnimation (0,  endX - startX, 0,  -startY + 90);

			animation.setDuration(PRODUCT_ANIMATION_DURATION);

			animation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationEnd(Animation animation) {
					// Hidden at once so it doesn't stay visible until the deferred removal runs.
					iv.setVisibility(View.GONE);
					// Removed once this draw pass is over, so taps don't pile up images.
					iv.post(new Runnable() {
						public void run() {
							((ViewGroup) iv.getParent()).removeView(iv);
						}
					});

					// Navigation waits for the animation to end, so the image is seen before the
					// screen changes.
					if (isFinal) {
						showConfirmTodaysMenu();
					} else {
						showNextPlate(nextPlate);
					}
				}
			});

			iv.startAnimation(animation);
		} else {
			showConfirmTodaysMenu();
		}

	}


	/**
	 * Advances to the given plate with a new FragmentTodaysMenu. No reselect flag is put in its
	 * Bundle, and menuName is passed through a public field rather than the arguments.
	 */
	private void showNextPlate (int nextPlate) {

		if (isReselected) {
			activity.onBackPressed();
		} else if (activity instanceof MainActivity) {
			FragmentTodaysMenu fragmentTodaysMenu = new FragmentTodaysMenu ();

			Bundle bundle = new Bundle();
			bundle.putString(FragmentTodaysMenu.BUNDLE_TODAYS_MENU_MENU, menuType);
			bundle.putInt(FragmentTodaysMenu.BUNDLE_TODAYS_MENU_PLATE, nextPlate);
			fragmentTodaysMenu.menuName = menuName;
			fragmentTodaysMenu.setArguments(bundle);

			((MainActivity) activity).replaceFragment(fragmentTodaysMenu, true, true);
		}
	}

	/**
	 * Opens the confirmation screen with the menu name and type as public fields. When
	 * reselecting, it goes back instead.
	 */
	private void showConfirmTodaysMenu () {
		if (isReselected) {
			activity.onBackPressed();
		} else if (activity instanceof MainActivity) {
			FragmentConfirmTodaysMenu fragmentConfirmTodaysMenu = new FragmentConfirmTodaysMenu ();
			fragmentConfirmTodaysMenu.menuName = menuName;
			fragmentConfirmTodaysMenu.menuType = menuType;

			((MainActivity) activity).replaceFragment(fragmentConfirmTodaysMenu, true, true);
		}
	}

	private View getInflateView (int layoutId) {
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		// Inflated with a null parent, so the root's XML layout params are dropped; the size comes
		// from the params passed to addContentView.
		return layoutInflater.inflate(layoutId, null);
	}

	/**
	 * Full width in pixels of the default display, read through DisplayMetrics.
	 */
	public static int getDeviceWindowWidthInPixels (Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
