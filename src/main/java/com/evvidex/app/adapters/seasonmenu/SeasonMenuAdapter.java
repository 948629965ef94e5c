/*
 * Shows season menu products as cells with a network-loaded picture, a name, a formatted price and
 * two click targets. The constructor fetches Volley's ImageLoader from the ServerRequest singleton
 * once, and every bind reuses it to load a cell's picture URL into its NetworkImageView.
 * onBindViewHolder goes through setViews, which skips the cell when no product is found. The
 * picture's listener is built from the Activity and the product, while the selectable layout's
 * listener gets the fragment, the product and the layout itself.
 */
package com.evvidex.app.adapters.seasonmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.holder.seasonmenu.HolderSeasonMenu;
import com.evvidex.app.listeners.onclick.ProductMenuButtonOnClickListener;
import com.evvidex.app.listeners.onclick.SeasonMenuPictureOnClickListener;
import com.evvidex.app.objects.Product;
import com.evvidex.app.ui.fragment.seasonmenu.FragmentSeasonMenu;

import java.util.List;

public class SeasonMenuAdapter extends RecyclerView.Adapter<HolderSeasonMenu> {

    private Activity activity;

    private FragmentSeasonMenu fragmentSeasonMenu;

    /**
     * Shared by all cells; when it is null, setBackgroundPicture requests no picture.
     */
    private ImageLoader imageLoader;

    private List<Product> productMenuList;

    public SeasonMenuAdapter(FragmentSeasonMenu fragmentSMenu, Activity act, List<Product> list){

        fragmentSeasonMenu  = fragmentSMenu;
        activity            = act;
        productMenuList     = list;
        imageLoader         = ServerRequest.getInstance(activity).getImageLoader();
    }

    @Override
    public HolderSeasonMenu onCreateViewHolder(ViewGroup itemView, int i) {
        return getHolderSeasonMenu(getView(itemView));
    }

    @Override
    public void onBindViewHolder(HolderSeasonMenu holder, final int position) {
        setViews(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return (productMenuList == null) ? 0 : productMenuList.size();
    }

    public void updateSeasonMenuList(List<Product> list){

        this.productMenuList = list;
        // Swaps in the caller's list as is and rebinds every cell.
        notifyDataSetChanged();
    }

    private View getView(ViewGroup itemView){
        return LayoutInflater.from(activity).inflate(R.layout.season_menu_cell, itemView, false);
    }

    private HolderSeasonMenu getHolderSeasonMenu(View row){
        return HolderSeasonMenu.getInstance(row);
    }

    private void setViews(HolderSeasonMenu holder, int position){

        // Get product:
        Product product = getTodaysMenu(position);

        if(product != null){
            setBackgroundPicture(holder.backgroundImage, product.getPictureUrl());
            setTitle(holder.title, product.getName());
            setPrice(holder.price, product.getPrice());
            setSelectableImage(holder.backgroundImage, product);
            setSelectableButton(holder.selectable, product);
        }
    }

    /**
     * Returns null only when the list is empty, which makes setViews leave the cell unbound.
     */
    private Product getTodaysMenu(int position){

        Product product = null;

        if(getItemCount() > 0)
            product = productMenuList.get(position);

        return product;
    }

    private void setBackgroundPicture(NetworkImageView image, String pictureUrl){
        if(imageLoader != null)
            image.setImageUrl(pictureUrl, imageLoader);
    }

    private void setTitle(TextView textTitle, String title){
        textTitle.setText(title);
    }

    private void setPrice(TextView textPrice, String price){
        // The price arrives as text and must parse as a double; a null or non-numeric string makes
        // parseDouble throw during binding. String.format without a Locale uses the device's
        // default locale, so the rendered number follows its settings.
        double productPrice = Double.parseDouble(price);
        textPrice.setText(String.format(activity.getString(R.string.shopping_cart_price_format), productPrice));
    }

    private void setSelectableImage(NetworkImageView imgSelectable, Product product){
        imgSelectable.setOnClickListener(new SeasonMenuPictureOnClickListener(activity, product));
    }

    private void setSelectableButton(LinearLayout layoutSelectable, Product product){
        // Passing the layout along gives the listener the exact clicked view, next to the fragment
        // and the product.
        layoutSelectable.setOnClickListener(new ProductMenuButtonOnClickListener(fragmentSeasonMenu, product, layoutSelectable));
    }
}
