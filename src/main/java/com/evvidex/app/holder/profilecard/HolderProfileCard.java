/*
 * Holds the image, number text and clear icon of a card row shown on the profile, found once per
 * holder for the adapter to bind.
 */
package com.evvidex.app.holder.profilecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.R;

public class HolderProfileCard extends RecyclerView.ViewHolder {

    private static HolderProfileCard instance = null;
    public ImageView cardImage;
    public TextView cardNumber;
    public ImageView cardClear;

    public static HolderProfileCard getInstance(final View view) {
        if (instance == null) {
            return new HolderProfileCard(view);
        }
        return instance;
    }

    /**
     * Reachable only through getInstance; the three findViewById calls run once, and a wrong
     * widget type for an id throws ClassCastException.
     */
    private HolderProfileCard(final View view) {
        super(view);
        this.cardImage = (ImageView) view.findViewById(R.id.card_row_image);
        this.cardNumber = (TextView) view.findViewById(R.id.card_row_number);
        this.cardClear = (ImageView) view.findViewById(R.id.card_row_clear);
    }

}
