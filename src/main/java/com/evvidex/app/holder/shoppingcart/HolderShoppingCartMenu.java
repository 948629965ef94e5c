/*
 * Caches the views of one shopping-cart menu row. The row has a title, a count with plus and minus
 * buttons, and a total price. It also has three course slots (first, second, dessert), each made
 * of a network image, a name and an enclosing layout. The private constructor finds every view
 * once, and the adapter then fills these fields when it binds a row.
 */
package com.evvidex.app.holder.shoppingcart;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvidex.app.R;

public class HolderShoppingCartMenu extends RecyclerView.ViewHolder {

    /**
     * Heading for the menu type and the number of this menu in the cart; moreMenuButton and
     * lessMenuButton below are the controls tied to that count.
     */
    public TextView menuTypeTitle;
    public TextView numberOfMenus;
    /**
     * Each course has three views: an image, a name, and a content LinearLayout declared further
     * down that wraps them, so a whole course block can be shown, hidden or clicked as one unit.
     */
    public NetworkImageView firstPlateImage;
    public TextView firstPlateName;
    public NetworkImageView secondPlateImage;
    public TextView secondPlateName;
    public NetworkImageView dessertPlateImage;
    public TextView dessertPlateName;
    public Button moreMenuButton;
    public Button lessMenuButton;
    public TextView menusPrice;
    public LinearLayout firstPlateContent;
    public LinearLayout secondPlateContent;
    public LinearLayout dessertPlateContent;

    private static HolderShoppingCartMenu instance;

    /**
     * instance is never assigned in this class, so it stays null and each call constructs a new
     * holder from the given view.
     */
    public static HolderShoppingCartMenu getInstance(View view) {
        return instance == null ? new HolderShoppingCartMenu(view) : instance;
    }

    private HolderShoppingCartMenu(View view) {
        super(view);
        // Every lookup uses an id with the shopping_cart_menu_row prefix, and the casts assume the
        // layout's view types match; a missing id leaves that field null.
        menuTypeTitle = (TextView) view.findViewById(R.id.shopping_cart_menu_row_title);
        lessMenuButton = (Button) view.findViewById(R.id.shopping_cart_menu_row_less_button);
        moreMenuButton = (Button) view.findViewById(R.id.shopping_cart_menu_row_more_button);
        numberOfMenus = (TextView) view.findViewById(R.id.shopping_cart_menu_row_number);
        menusPrice = (TextView) view.findViewById(R.id.shopping_cart_menu_row_price);
        firstPlateImage = (NetworkImageView) view.findViewById(R.id.shopping_cart_menu_row_first_plate_image);
        secondPlateImage = (NetworkImageView) view.findViewById(R.id.shopping_cart_menu_row_second_plate_image);
        dessertPlateImage = (NetworkImageView) view.findViewById(R.id.shopping_cart_menu_row_dessert_plate_image);
        firstPlateName = (TextView) view.findViewById(R.id.shopping_cart_menu_row_first_plate_name);
        secondPlateName = (TextView) view.findViewById(R.id.shopping_cart_menu_row_second_plate_name);
        dessertPlateName = (TextView) view.findViewById(R.id.shopping_cart_menu_row_dessert_plate_name);
        firstPlateContent = (LinearLayout) view.findViewById(R.id.shopping_cart_menu_row_first_plate_content);
        secondPlateContent = (LinearLayout) view.findViewById(R.id.shopping_cart_menu_row_second_plate_content);
        dessertPlateContent = (LinearLayout) view.findViewById(R.id.shopping_cart_menu_row_dessert_plate_content);
    }
}
