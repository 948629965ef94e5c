/*
 * Shows the visible entries of a menu list as rows in a RecyclerView and dims the entries that are
 * not active. The constructor and updateMenuList both pass the incoming list through
 * clearMenuListVisibles, so the adapter only ever holds a filtered copy. onCreateViewHolder
 * inflates menu_item_row into a HolderMenuMain. onBindViewHolder sends each item down either the
 * active or the inactive styling path, and each path also attaches a click listener to the row
 * container.
 */
package com.evvidex.app.adapters.menumain;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.R;
import com.evvidex.app.holder.menumain.HolderMenuMain;
import com.evvidex.app.listeners.onclick.MenuMainListOnClickListener;
import com.evvidex.app.objects.menumain.MenuMain;

import java.util.ArrayList;
import java.util.List;

public class MenuMainAdapter extends RecyclerView.Adapter<HolderMenuMain> {

    private Activity activity;

    /**
     * Text opacity for inactive rows, on the 0 to 1 scale of View.setAlpha.
     */
    private static final float ALPHA                    = 0.4f;
    /**
     * Icon opacity for inactive rows, on the 0 to 255 scale of ImageView.setImageAlpha, so 90 is
     * about 35 percent.
     */
    private static final int IMAGE_ALPHA                = 90;
    /**
     * Every row uses the same layout, so a single view type is returned for all positions.
     */
    private static final int VIEW_DEFAULT               = 0;

    /**
     * Holds only visible items; it stays null when a null list was supplied, which getItemCount
     * reports as zero rows.
     */
    private List<MenuMain> menuMainList;

    // Class constructor:
    public MenuMainAdapter(Activity act, List<MenuMain> list){

        activity        = act;
        menuMainList    = clearMenuListVisibles(list);
    }

    @Override
    public HolderMenuMain onCreateViewHolder(ViewGroup itemView, int type) {
        return getMenuMainHolder(getView(itemView));
    }

    @Override
    public void onBindViewHolder(HolderMenuMain holder, final int position) {
        setHolderViews(holder, getMenuMain(position));
    }

    @Override
    public int getItemCount() {

        int items = 0;

        if(menuMainList != null)
            items = menuMainList.size();

        return items;
    }

    @Override
    public int getItemViewType(int position) {
            return VIEW_DEFAULT;
    }

    public void updateMenuList(List<MenuMain> list){

        menuMainList = clearMenuListVisibles(list);
        // A full refresh is needed because the filtered list may differ in length and order from
        // the previous one.
        notifyDataSetChanged();
    }

    private View getView(ViewGroup itemView){
        return LayoutInflater.from(activity).inflate(R.layout.menu_item_row, itemView, false);
    }

    private HolderMenuMain getMenuMainHolder(View rowItem){
        return HolderMenuMain.getInstance(rowItem);
    }

    private MenuMain getMenuMain(int position){

        MenuMain menu = null;

        if(getItemCount() > 0)
            menu = menuMainList.get(position);

        return menu;
    }

    /**
     * Builds a new list of the items whose isVisible is true and leaves the caller's list
     * unchanged; for example, three items with the second hidden yield two rows. A null input
     * returns null rather than an empty list.
     */
    private List<MenuMain> clearMenuListVisibles(List<MenuMain> list){

        List<MenuMain> auxList = null;

        if(list != null){
            auxList = new ArrayList<>();
            for(MenuMain menu : list){
                if(menu.isVisible())
                    auxList.add(menu);
            }
        }

        return auxList;
    }

    private void setHolderViews(HolderMenuMain holder, MenuMain menuMain){

        if(holder != null && menuMain != null){

            // Both branches set the text, the opacity and a listener, so a recycled row never
            // keeps the previous item's state.
            if(menuMain.isActive()){
                // Items are actives:
                setMenuNameItems(holder, menuMain);
                setOnclick(holder, menuMain);
            }else{
                // Items are inactives:
                setMenuNameInactive(holder, menuMain);
                setOnclickInactive(holder, menuMain);
            }
        }
    }

    private void setMenuNameItems(HolderMenuMain holder, MenuMain menuMain){
        holder.menuName.setText(menuMain.getName());
        // A recycled row may still carry an inactive item's dimming.
        holder.menuName.setAlpha(1f);
        // 255 is fully opaque, undoing IMAGE_ALPHA from an earlier inactive bind.
        holder.rowIcon.setImageAlpha(255);
    }

    private void setMenuNameInactive(HolderMenuMain holder, MenuMain menuMain){

        // Initialization
        TextView menuName   = holder.menuName;
        ImageView rowIcon   = holder.rowIcon;

        // Set item name and change some attributes:
        menuName.setText(menuMain.getName());
        menuName.setAlpha(ALPHA);
        rowIcon.setImageAlpha(IMAGE_ALPHA);
    }
    /**
     * The two click setups differ only in the flag given to the listener, true here and false in
     * setOnclickInactive.
     */
    private void setOnclick(HolderMenuMain holder, MenuMain menuMain){
        holder.rowContainer.setOnClickListener(new MenuMainListOnClickListener(activity, menuMain, true));
    }
    private void setOnclickInactive(HolderMenuMain holder, MenuMain menuMain){
        holder.rowContainer.setOnClickListener(new MenuMainListOnClickListener(activity, menuMain, false));
    }
}
