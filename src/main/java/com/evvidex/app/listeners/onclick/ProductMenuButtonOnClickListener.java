/*
 * Handles taps on season-menu product screens. The back button steps back and the basket opens the
 * shopping cart. Tapping the product area or its selectable control flies a small copy of the
 * product image from the button toward the top right. Only when that animation ends is the product
 * added to the cart stored in preferences and the fragment's cart count refreshed. The fragment is
 * kept so that refresh can reach either a season menu list or its details screen.
 */
package com.evvidex.app.listeners.onclick;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.seasonmenu.FragmentSeasonMenu;
import com.evvidex.app.ui.fragment.seasonmenu.FragmentSeasonMenuDetails;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentShoppingCart;
import com.evvidex.app.utils.Analytics;
import com.evvidex.app.widgets.CircularNetworkImageView;

public class ProductMenuButtonOnClickListener implements View.OnClickListener {

    /**
     * Size of the flying image in raw pixels, used for its layout width and height and for the
     * end-point offsets.
     */
    private static final int PRODUCT_ANIMATION_IMAGE = 40;
    /**
     * Length of the flight in milliseconds, and so the delay before the product is added to the
     * cart.
     */
    private static final int PRODUCT_ANIMATION_DURATION = 1000;

    private Activity activity;
    private Product product;
    /**
     * May be null; in that case showAnimation does nothing and the product is never added.
     */
    private LinearLayout button;
    private Fragment fragment;

    public ProductMenuButtonOnClickListener(Fragment fragment, Product product, LinearLayout button) {

        this.fragment = fragment;

        this.activity = this.fragment.getActivity();

        this.product = product;

        this.button = button;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.season_menu_back_button:

                backButton();

                break;

            case R.id.season_menu_details_linearLayout:

                showAnimation();

                break;

            case R.id.season_menu_shop_basket:

                initShoppingCard();

                break;

            // The details area and the selectable control add the product the same way, through
            // the animation; any id not listed here is ignored.
            case R.id.season_menu_selectable:

                showAnimation();

                break;


        }

    }

    private void initShoppingCard() {

        FragmentShoppingCart fragmentShoppingCart = new FragmentShoppingCart();

        ((MainActivity)activity).replaceFragment(fragmentShoppingCart, true, true);

    }

    private void backButton() {

        activity.onBackPressed();

    }

    private void showAnimation(){

        if (this.button != null) {

            // The button's on-screen top-left corner becomes the image's start translation.
            int[] location = new int[2];

            button.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1];

            final CircularNetworkImageView productImage = (CircularNetworkImageView)getInflateView(R.layout.circular_product);

            productImage.setImageUrl(product.getPictureUrl(), ServerRequest.getInstance(activity).getImageLoader());

            // maxX = width − 40. On a 1080 px screen maxX is 1040, and the image ends at x 1000 whatever
            // its start.
            int maxX = getDeviceWindowWidthInPixels(activity) - PRODUCT_ANIMATION_IMAGE;

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();

            // Both sizes use the same pixel constant, with no density scaling.
            params.width = PRODUCT_ANIMATION_IMAGE;

            params.height =  PRODUCT_ANIMATION_IMAGE;

            // Added to the activity content so it draws above the fragment. At the end it is
            // hidden, then removed.
            activity.addContentView(productImage, params);

            productImage.setTranslationX(x);

            productImage.setTranslationY(y);

            // Deltas are relative to the start translation. With the button at y 600, deltaY is
            // −600 + 20 = −580, so the image ends at translation y 20 whatever its start.
            TranslateAnimation animation = new TranslateAnimation(0.0f,  maxX - PRODUCT_ANIMATION_IMAGE - x, 0.0f, (-y + (PRODUCT_ANIMATION_IMAGE / 2)));

            animation.setDuration(PRODUCT_ANIMATION_DURATION);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    productImage.setVisibility(View.GONE);
                    // Removed once this draw pass is over, so taps don't pile up images.
                    productImage.post(new Runnable() {
                        @Override
                        public void run() {
                            ((ViewGroup) productImage.getParent()).removeView(productImage);
                        }
                    });

                    // The cart is written only here, after the flight.
                    addToShoppingCard();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            productImage.startAnimation(animation);
        }

    }

    private void addToShoppingCard(){

        sendEventToFabric(product);

        Preferences preferences = Preferences.getInstance();

        // Reads the stored cart, appends the product and writes the cart back under the
        // shopping_card key, so each add is a full read-modify-write of the preference.
        ShoppingCart shoppingCart = preferences.getShoppingCard(activity);

        shoppingCart.addProductToList(product);

        preferences.setPreference(activity, "shopping_card", shoppingCart);

        // Any other fragment type gets no count refresh, though the cart is still saved.
        if(fragment instanceof FragmentSeasonMenu){

            ((FragmentSeasonMenu)fragment).updateShoppingCartNumber(String.valueOf(shoppingCart.getTotalNumber()));

        }else if(fragment instanceof FragmentSeasonMenuDetails){

            ((FragmentSeasonMenuDetails)fragment).updateShoppingCartNumber(String.valueOf(shoppingCart.getTotalNumber()));

        }

    }

    private View getInflateView(int layoutId){

        // Inflated with no parent, so the layout's root layout params are dropped; the size comes
        // from the params passed to addContentView.
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }

    /**
     * Width in pixels of the default display, read from its metrics; used as the right edge when
     * computing the flight's end point.
     */
    public static int getDeviceWindowWidthInPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private void sendEventToFabric(Product product){

        Analytics.AddToCartEvent(product);

    }

}
