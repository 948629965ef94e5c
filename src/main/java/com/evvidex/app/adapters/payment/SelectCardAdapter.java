/*
 * Lists cards in a RecyclerView for choosing one, each row showing a brand icon and the card
 * number. onCreateViewHolder inflates select_card_row into a HolderListCard. onBindViewHolder
 * looks up the card by position and, when both the holder and the card are present, sets the icon,
 * the number and a click listener on the row's cardSelect view that carries the bound card. The
 * list is kept as given, and the adapter offers no method to replace it.
 */
package com.evvidex.app.adapters.payment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.R;
import com.evvidex.app.holder.payment.HolderListCard;
import com.evvidex.app.listeners.onclick.payment.SelectCardListOnClickListener;
import com.evvidex.app.objects.Card;

import java.util.List;

public class SelectCardAdapter extends RecyclerView.Adapter<HolderListCard> {

    private Activity activity;

    /**
     * A null list is treated as empty by getItemCount.
     */
    private List<Card> cardList;

    private static final int VIEW_DEFAULT = 0;

    private static final String VISA        = "VISA";
    private static final String MASTERCARD  = "MasterCard";

    // Class constructor:
    public SelectCardAdapter(Activity act, List<Card> list){
        activity = act;
        cardList = list;
    }

    // Override methods:
    @Override
    public HolderListCard onCreateViewHolder(ViewGroup itemView, int type) {
        return getHolder(getView(itemView));
    }

    @Override
    public void onBindViewHolder(HolderListCard holder, final int position) {
        setHolderViews(holder, getCard(position), position);
    }

    @Override
    public int getItemCount() {

        int items = 0;

        if(cardList != null)
            items = cardList.size();

        return items;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_DEFAULT;
    }

    // Private methods:
    private View getView(ViewGroup itemView){
        return LayoutInflater.from(activity).inflate(R.layout.select_card_row, itemView, false);
    }

    private HolderListCard getHolder(View row){
        return HolderListCard.getInstance(row);
    }

    /**
     * Returns null for an empty list, and setHolderViews then skips binding.
     */
    private Card getCard(int position){

        Card card = null;

        if(getItemCount() > 0)
            card = cardList.get(position);

        return card;
    }

    private void setHolderViews(HolderListCard holder, Card card, int position){

        if(holder != null && card != null){
            setCardImage(holder, card);
            setCardNumber(holder, card);
            setOnclick(holder, card);
        }
    }

    /**
     * Matches the type string exactly, so case matters: "VISA" and "MasterCard" get their own
     * icons, while any other value, such as "Visa", falls back to the generic card icon.
     */
    private void setCardImage(HolderListCard holder, Card card){

        // Get view and card type:
        ImageView cardImage = holder.cardImage;
        String type         = card.getType();

        // Set image based on card type:
        if(type.equals(VISA))
            cardImage.setImageResource(R.drawable.ic_visa);
        else if(type.equals(MASTERCARD))
            cardImage.setImageResource(R.drawable.ic_mastercard);
        else
            cardImage.setImageResource(R.drawable.ic_generic_card);
    }

    private void setCardNumber(HolderListCard holder, Card card){
        holder.cardNumber.setText(card.getNumber());
    }

    /**
     * The listener is given the Card object itself, not its position.
     */
    private void setOnclick(HolderListCard holder, Card card){
        holder.cardSelect.setOnClickListener(new SelectCardListOnClickListener(activity, card));
    }
}
