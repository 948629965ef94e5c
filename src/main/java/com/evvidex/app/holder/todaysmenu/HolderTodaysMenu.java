/*
 * Holds the views of one today's-menu row: a network background image, a title, and a selectable
 * layout with its option text. The constructor finds each one once.
 */
package com.evvidex.app.holder.todaysmenu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.evvidex.app.R;

public class HolderTodaysMenu extends RecyclerView.ViewHolder {

    public NetworkImageView backgroundImage;
    public TextView title;
    public TextView selectableText;
    public LinearLayout selectable;

    private static HolderTodaysMenu instance;

    /**
     * instance stays null because nothing here assigns it, so each call constructs a new holder.
     */
    public static HolderTodaysMenu getInstance(View view){
        return instance == null ? new HolderTodaysMenu(view) : instance;
    }
    private HolderTodaysMenu(View view) {
        super(view);
        backgroundImage = (NetworkImageView) view.findViewById(R.id.todays_menu_background_image);
        title = (TextView) view.findViewById(R.id.todays_menu_title);
        selectable = (LinearLayout)view.findViewById(R.id.todays_menu_selectable);
        // selectableText uses the generic select_option id, so it resolves to the view with that
        // id inside this row's layout.
        selectableText = (TextView) view.findViewById(R.id.select_option);
    }

}
