/*
 * Caches the row container, name text and icon of a menu row view so an adapter can fill them
 * without searching the view tree again.
 */
package com.evvidex.app.holder.menumain;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.R;

public class HolderMenuMain extends RecyclerView.ViewHolder {

    private static HolderMenuMain instance = null;
    public RelativeLayout rowContainer;
    public TextView menuName;
    public ImageView rowIcon;

    public static HolderMenuMain getInstance(View view) {
        if (instance == null) {
            return new HolderMenuMain(view);
        }
        return instance;
    }

    public HolderMenuMain(View view) {
        super(view);
        // The casts assume the layout gives these ids the matching widget types; a mismatch throws
        // ClassCastException, and an id absent from the view leaves the field null.
        this.rowContainer = (RelativeLayout) view.findViewById(R.id.menu_item_row_content);
        this.menuName = (TextView) view.findViewById(R.id.menu_row_name);
        this.rowIcon = (ImageView) view.findViewById(R.id.menu_row_access);
    }
}
