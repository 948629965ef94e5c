/*
 * Lists Product rows to choose from, each with a network image, a name and a selectable area. One
 * extra footer row is added at the end when actualTodaysMenuPlate equals 2. getItemCount,
 * getItemViewType and isPositionFooter agree on that footer, so positions below productList.size()
 * bind products and the last position binds the footer. Every click goes to a
 * TodaysMenuOnClickListener built from the plate value, isReselected, menuType and menuName. A
 * product row also passes its product and its selectable view; the footer passes null for both.
 * Images load through the shared Volley ImageLoader.
 */
package com.evvidex.app.adapters.todaysmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.holder.todaysmenu.HolderTodaysMenu;
import com.evvidex.app.holder.todaysmenu.HolderTodaysMenuFooterView;
import com.evvidex.app.listeners.onclick.TodaysMenuOnClickListener;
import com.evvidex.app.objects.Product;

import java.util.List;

public class TodaysMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids shared by getItemViewType and onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private List<Product> productList;
    private Activity activity;
    private ImageLoader imageLoader;
    /**
     * The adapter never reads these itself; it only hands them to each listener.
     */
    private String menuType, menuName;
    private int actualTodaysMenuPlate;
    /**
     * Also decides whether rows show the change label. It must be non-null at bind time, since
     * setSelectable unboxes it.
     */
    private Boolean isReselected = false;

    public TodaysMenuAdapter(Activity activity, List<Product> productList, int actualTodaysMenuPlate, Boolean isReselected, String menuType, String menuName) {
        this.activity = activity;
        this.productList = productList;
        imageLoader = ServerRequest.getInstance(this.activity).getImageLoader();
        this.actualTodaysMenuPlate = actualTodaysMenuPlate;
        this.isReselected = isReselected;
        this.menuType = menuType;
        this.menuName = menuName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getView(parent);
        // The footer inflates no_dessert_row. Any other type gets the todays_menu_row view
        // inflated above.
        if (viewType == TYPE_FOOTER)
            return getHolderTodaysMenuFooter(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_dessert_row, parent, false));
        else
            return getHolderTodaysMenu(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Binding goes by holder class, so only product holders read from productList.
        if (holder instanceof HolderTodaysMenu)
            setViews((HolderTodaysMenu) holder, pos);
        else if (holder instanceof HolderTodaysMenuFooterView)
            setSelectableFooter((HolderTodaysMenuFooterView) holder);
    }

    @Override
    public int getItemCount() {
        // Example: 3 products with plate 2 give 4 positions, with the footer at 3. Any other plate
        // value gives 3 positions and no footer. A null list gives 0.
        if (productList != null)
            if (actualTodaysMenuPlate == 2)
                return productList.size() + 1;
            else
                return productList.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Without the plate check, the last product would become a footer even when getItemCount
        // added none.
        if (isPositionFooter(position) && actualTodaysMenuPlate == 2) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * Swaps in the new list and redraws all rows. The plate, reselection and menu fields stay as
     * the constructor set them.
     */
    public void updateTodaysMenuList(List<Product> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    private View getView(ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(R.layout.todays_menu_row, parent, false);
    }

    private HolderTodaysMenu getHolderTodaysMenu(View v) {
        return HolderTodaysMenu.getInstance(v);
    }

    private HolderTodaysMenuFooterView getHolderTodaysMenuFooter(View v) {
        return HolderTodaysMenuFooterView.getInstance(v);
    }

    private void setViews(HolderTodaysMenu menu, int pos) {
        Product product = getTodaysMenu(pos);
        if (product != null) {
            setBackgroundPicture(menu, product);
            setTitle(menu, product);
            setSelectable(menu, product);
        }
    }

    private Product getTodaysMenu(int pos) {
        // Guards only against an empty or null list. Product positions are always below
        // productList.size() because the footer, if any, is last.
        return getItemCount() > 0 ? productList.get(pos) : null;
    }

    private void setBackgroundPicture(HolderTodaysMenu menu, Product product) {
        NetworkImageView backgroundImage = menu.backgroundImage;
        if (imageLoader != null)
            backgroundImage.setImageUrl(product.getPictureUrl(), imageLoader);
    }

    private void setTitle(HolderTodaysMenu menu, Product product) {
        menu.title.setText(product.getName());
    }

    private void setSelectable(HolderTodaysMenu menu, final Product product) {
        // When not reselecting, the label keeps the text from the row layout.
        if (isReselected) {
            menu.selectableText.setText(activity.getString(R.string.change));
        }
        // The listener also gets this row's selectable view. A new listener per bind keeps the
        // product matched to a recycled holder.
        menu.selectable.setOnClickListener(new TodaysMenuOnClickListener(activity, product, actualTodaysMenuPlate, isReselected, menuType, menuName, menu.selectable));
    }

    private void setSelectableFooter(HolderTodaysMenuFooterView holder) {
        // Footer clicks pass null for both the product and the view.
        holder.selectable.setOnClickListener(new TodaysMenuOnClickListener(activity, null, actualTodaysMenuPlate, isReselected, menuType, menuName, null));
    }
}
