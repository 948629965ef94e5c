/*
 * Wraps the footer row of the shopping-cart list and exposes only the layout holding the add-drink
 * content, so the adapter can attach a click handler to it.
 */
package com.evvidex.app.holder.shoppingcart;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.R;

public class HolderShoppingCartFooterView extends RecyclerView.ViewHolder {

    private static HolderShoppingCartFooterView instance;

    public LinearLayout selectable;

    /**
     * instance is never assigned in this class, so each call builds a new footer holder for the
     * given view.
     */
    public static HolderShoppingCartFooterView getInstance(View view) {
        return instance == null ? new HolderShoppingCartFooterView(view) : instance;
    }

    private HolderShoppingCartFooterView(View view) {
        super(view);
        selectable = (LinearLayout) view.findViewById(R.id.shopping_cart_add_drink_content);
    }
}
