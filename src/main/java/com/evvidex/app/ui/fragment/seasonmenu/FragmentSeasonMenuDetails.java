/*
 * Shows one product's picture, name, description and formatted price, with its own back button and
 * basket count while the shared toolbar is hidden. The caller sets the product field before the
 * view is created. onCreateView then wires clicks and fills the content. onResume hides the
 * toolbar and reloads the cart total from Preferences into the basket text.
 */
package com.evvidex.app.ui.fragment.seasonmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.listeners.onclick.ProductMenuButtonOnClickListener;
import com.evvidex.app.objects.Product;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.view.TapTapperToolbar;

public class FragmentSeasonMenuDetails extends Fragment {


    private View fragmentView;
    private Activity activity;
    /**
     * Must be non-null before onCreateView; all three click listeners and the content fill read
     * it.
     */
    public Product product;
    private TextView description, title,price;
    private NetworkImageView picture;
    private LinearLayout addShoppingCart;
    private LinearLayout errorScreen;
    private ImageLoader imageLoader;
    private TapTapperToolbar evvidexToolbar;
    private RelativeLayout mainContainer,backButton;
    private TextView shoppingCartView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        evvidexToolbar = getTapTapperToolbar();
        // Fetched once from the shared ServerRequest; showContent skips the picture when this is
        // null.
        imageLoader = ServerRequest.getInstance(activity).getImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = getFragmentView(inflater, container);
        initViews();
        onClick();
        showContent();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding happens on every resume, so the toolbar is hidden again after returning from a
        // screen that showed it.
        setEvvidexToolbar();
        updateNumberOfProductOnShoppingCart();
    }

    public void updateShoppingCartNumber(String number){
        // A trailing space is appended, so a count of 3 shows as "3 ".
        shoppingCartView.setText(number + " ");
    }

    private View getFragmentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_season_menu_details, container, false);
    }

    private TapTapperToolbar getTapTapperToolbar(){
        if(activity != null && activity instanceof MainActivity){
            return ((MainActivity) activity).getTapTapperToolbar();
        }
        return null;
    }

    private void setEvvidexToolbar() {
        if (evvidexToolbar != null) {
            evvidexToolbar.hide();
        }
    }

    private void initViews() {
        mainContainer = (RelativeLayout) fragmentView.findViewById(R.id.season_menu_details_container);
        picture = (NetworkImageView) fragmentView.findViewById(R.id.season_menu_detail_image);
        title = (TextView) fragmentView.findViewById(R.id.season_menu_detail_description_title);
        description = (TextView) fragmentView.findViewById(R.id.season_menu_detail_description_subtitle);
        price = (TextView) fragmentView.findViewById(R.id.season_menu_details_price);
        addShoppingCart = (LinearLayout) fragmentView.findViewById(R.id.season_menu_details_linearLayout);
        errorScreen = (LinearLayout) fragmentView.findViewById(R.id.error_screen);
        backButton = (RelativeLayout) fragmentView.findViewById(R.id.season_menu_back_button);
        shoppingCartView = (TextView) fragmentView.findViewById(R.id.season_menu_shop_basket);
    }

    private void onClick(){
        // All three views get the same listener class with this fragment and the product; only the
        // add button also passes its own view, the other two pass null.
        addShoppingCart.setOnClickListener(new ProductMenuButtonOnClickListener(this,product,addShoppingCart));
        backButton.setOnClickListener(new ProductMenuButtonOnClickListener(this,product,null));
        shoppingCartView.setOnClickListener(new ProductMenuButtonOnClickListener(this,product,null));
    }

    private void showContent() {
        if(imageLoader != null) {
            picture.setImageUrl(product.getPictureUrl(), imageLoader);
        }
        title.setText(product.getName());
        description.setText(product.getDescription());
        // The price arrives as a string: "4.5" becomes 4.5 and is formatted by the
        // shopping_cart_price_format resource, while a non-numeric or null price throws here.
        Double p = Double.parseDouble(product.getPrice());
        price.setText( String.format(getString(R.string.shopping_cart_price_format), p));
    }

    private void updateNumberOfProductOnShoppingCart(){
        // Same cart total the season menu list uses, but written to this screen's own basket text
        // instead of the toolbar.
        int totalNumber = Preferences.getInstance().getShoppingCard(activity).getTotalNumber();
        updateShoppingCartNumber(String.valueOf(totalNumber));
    }
}
