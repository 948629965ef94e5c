/*
 * Keeps references to a payment card row's image, number text and selection icon, looked up once
 * when the holder is made.
 */
package com.evvidex.app.holder.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.R;

public class HolderListCard extends RecyclerView.ViewHolder {

    private static HolderListCard instance = null;
    public ImageView cardImage;
    public TextView cardNumber;
    public ImageView cardSelect;

    public static HolderListCard getInstance(final View view) {
        if (instance == null) {
            return new HolderListCard(view);
        }
        return instance;
    }

    /**
     * Private, so holders come only from getInstance; each lookup searches the passed row view,
     * and a missing id leaves its field null.
     */
    private HolderListCard(final View view) {
        super(view);
        this.cardImage = (ImageView) view.findViewById(R.id.card_row_image);
        this.cardNumber = (TextView) view.findViewById(R.id.card_row_number);
        this.cardSelect = (ImageView) view.findViewById(R.id.card_row_select);
    }

}
