/*
 * Wraps the footer row of the today's-menu list and exposes only the layout with the no-dessert
 * content, for the adapter to attach a click handler.
 */
package com.evvidex.app.holder.todaysmenu;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.R;

public class HolderTodaysMenuFooterView extends RecyclerView.ViewHolder {

    private static HolderTodaysMenuFooterView instance;

    public LinearLayout selectable;

    /**
     * instance is never assigned, so each call returns a new footer holder for the given view.
     */
    public static HolderTodaysMenuFooterView getInstance(View view) {
        return instance == null ? new HolderTodaysMenuFooterView(view) : instance;
    }

    private HolderTodaysMenuFooterView(View view) {
        super(view);
        selectable = (LinearLayout) view.findViewById(R.id.no_dessert_row_content);
    }
}
