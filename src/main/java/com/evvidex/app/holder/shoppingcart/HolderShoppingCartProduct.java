/*
 * Caches the views of one product row in the shopping cart: the image, the name, the quantity, the
 * price, and the minus and plus buttons beside the quantity. The constructor finds them once from
 * the given row view.
 */
package com.evvidex.app.holder.shoppingcart;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvidex.app.R;

public class HolderShoppingCartProduct extends RecyclerView.ViewHolder {

    public TextView producName;
    public NetworkImageView networkImageView;
    public TextView numberOfProduct;
    public TextView producPrice;
    public Button lessButton;
    public Button moreButton;

    private static HolderShoppingCartProduct instance;

    /**
     * instance is never assigned here, so this always returns a newly built holder for the given
     * view.
     */
    public static HolderShoppingCartProduct getInstance(View view) {
        return instance == null ? new HolderShoppingCartProduct(view) : instance;
    }

    private HolderShoppingCartProduct(View view) {
        super(view);
        networkImageView = (NetworkImageView) view.findViewById(R.id.shopping_cart_product_row_image);
        producName = (TextView) view.findViewById(R.id.shopping_cart_product_row_name);
        lessButton = (Button) view.findViewById(R.id.shopping_cart_product_row_less_button);
        moreButton = (Button) view.findViewById(R.id.shopping_cart_product_row_more_button);
        // The quantity and price views come from ids containing menu_number and menu_price, so the
        // product row layout must declare those ids.
        numberOfProduct = (TextView) view.findViewById(R.id.shopping_cart_product_row_menu_number);
        producPrice = (TextView) view.findViewById(R.id.shopping_cart_product_row_menu_price);
    }
}
