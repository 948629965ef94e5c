package com.evvidex.app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.holder.shoppingcart.HolderShoppingCartFooterView;
import com.evvidex.app.holder.shoppingcart.HolderShoppingCartMenu;
import com.evvidex.app.holder.shoppingcart.HolderShoppingCartProduct;
import com.evvidex.app.listeners.onclick.ShoppingCartOnClickListener;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentShoppingCart;

/**
 * The cart's rows: all products first, then the menus, then one footer to add drinks. A product
 * row's listener gets its index in the product list and a menu row's its index in the menu list,
 * as FragmentShoppingCart's updateProduct and updateMenu expect.
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_MENU = 2;
    private static final int TYPE_FOOTER = 3;

    private FragmentShoppingCart fragmentShoppingCart;
    private Activity activity;
    private ShoppingCart shoppingCart;
    private ImageLoader imageLoader;

    public ShoppingCartAdapter(FragmentShoppingCart fragmentShoppingCart, ShoppingCart shoppingCart) {
        this.fragmentShoppingCart = fragmentShoppingCart;
        this.activity = fragmentShoppingCart.getActivity();
        this.shoppingCart = shoppingCart;
        imageLoader = ServerRequest.getInstance(activity).getImageLoader();
    }

    public void updateShoppingCartList(ShoppingCart shoppingCart) {
        this.shoppingCart = shoppingCart;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null cart has no rows, not even the footer.
        if (shoppingCart == null) {
            return 0;
        }
        return getProductCount() + shoppingCart.getTodaysMenuSelectedList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getProductCount()) {
            return TYPE_PRODUCT;
        }
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_MENU;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_PRODUCT) {
            return HolderShoppingCartProduct.getInstance(inflater.inflate(R.layout.shopping_cart_product_row, parent, false));
        } else if (viewType == TYPE_MENU) {
            return HolderShoppingCartMenu.getInstance(inflater.inflate(R.layout.shopping_cart_menu_row, parent, false));
        }
        return HolderShoppingCartFooterView.getInstance(inflater.inflate(R.layout.shopping_cart_footer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderShoppingCartProduct) {
            setProduct((HolderShoppingCartProduct) holder, position);
        } else if (holder instanceof HolderShoppingCartMenu) {
            setMenu((HolderShoppingCartMenu) holder, position - getProductCount());
        } else if (holder instanceof HolderShoppingCartFooterView) {
            ((HolderShoppingCartFooterView) holder).selectable.setOnClickListener(
                    new ShoppingCartOnClickListener(fragmentShoppingCart, position, null));
        }
    }

    private int getProductCount() {
        return shoppingCart.getProductList().size();
    }

    private void setProduct(HolderShoppingCartProduct holder, int productPosition) {
        Product product = shoppingCart.getProductList().get(productPosition);
        holder.networkImageView.setImageUrl(product.getPictureUrl(), imageLoader);
        holder.producName.setText(product.getName());
        holder.numberOfProduct.setText(String.valueOf(product.getNumberOfProduct()));
        holder.producPrice.setText(getPrice(Double.valueOf(product.getPrice()) * product.getNumberOfProduct()));
        ShoppingCartOnClickListener listener = new ShoppingCartOnClickListener(fragmentShoppingCart, productPosition, null);
        holder.lessButton.setOnClickListener(listener);
        holder.moreButton.setOnClickListener(listener);
    }

    private void setMenu(HolderShoppingCartMenu holder, int menuPosition) {
        TodaysMenuSelected menu = shoppingCart.getTodaysMenuSelectedList().get(menuPosition);
        holder.menuTypeTitle.setText(menu.getName());
        holder.numberOfMenus.setText(String.valueOf(menu.getNumberOfMenus()));
        holder.menusPrice.setText(getPrice(menu.getPrice() * menu.getNumberOfMenus()));
        // A menu's plates are asked for again under its category key.
        ShoppingCartOnClickListener listener = new ShoppingCartOnClickListener(fragmentShoppingCart, menuPosition, menu.getKeyCat());
        holder.lessMenuButton.setOnClickListener(listener);
        holder.moreMenuButton.setOnClickListener(listener);
        holder.firstPlateImage.setImageUrl(menu.getFirstPlate().getPictureUrl(), imageLoader);
        holder.firstPlateName.setText(menu.getFirstPlate().getName());
        holder.firstPlateContent.setOnClickListener(listener);
        holder.secondPlateImage.setImageUrl(menu.getSecondPlate().getPictureUrl(), imageLoader);
        holder.secondPlateName.setText(menu.getSecondPlate().getName());
        holder.secondPlateContent.setOnClickListener(listener);
        Product dessert = menu.getDessert();
        // A menu without dessert keeps the row, so that a dessert can still be chosen.
        holder.dessertPlateImage.setImageUrl(dessert == null ? null : dessert.getPictureUrl(), imageLoader);
        holder.dessertPlateName.setText(dessert == null ? activity.getString(R.string.choose_desserts) : dessert.getName());
        holder.dessertPlateContent.setOnClickListener(listener);
    }

    private String getPrice(double price) {
        return String.format(activity.getString(R.string.shopping_cart_price_format), price);
    }
}
