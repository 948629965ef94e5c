/*
 * Holds the views of one season-menu row in a RecyclerView: a network-loaded background image, a
 * title, a price text and a clickable layout. The constructor looks each view up once, so binding
 * code can set them directly.
 */
package com.evvidex.app.holder.seasonmenu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvidex.app.R;

public class HolderSeasonMenu extends RecyclerView.ViewHolder {

    public NetworkImageView backgroundImage;
    public TextView title;
    public TextView price;
    public LinearLayout selectable;

    private static HolderSeasonMenu instance;

    /**
     * Nothing in this class assigns instance, so it stays null and each call builds a new holder
     * around the given row view.
     */
    public static HolderSeasonMenu getInstance(View view){
        return instance == null ? new HolderSeasonMenu(view) : instance;
    }
    private HolderSeasonMenu(View view) {
        super(view);
        backgroundImage = (NetworkImageView) view.findViewById(R.id.season_menu_background_image);
        title = (TextView) view.findViewById(R.id.season_menu_title);
        selectable = (LinearLayout) view.findViewById(R.id.season_menu_selectable);
        // The price lookup uses R.id.order_price instead of a season_menu id, so the inflated row
        // must contain that id or price is null.
        price = (TextView) view.findViewById(R.id.order_price);
    }

}
