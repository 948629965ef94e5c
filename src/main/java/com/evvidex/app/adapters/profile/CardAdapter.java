/*
 * Lists saved cards on the profile screen, each row showing a brand icon, the card number and a
 * delete control. The adapter reads its Activity from the FragmentProfile passed in, once in the
 * constructor, so the fragment should be attached at that point. Binding follows the same
 * lookup-then-set path as the card picker. The delete listener, though, receives the fragment and
 * the row position instead of the card, and updateCardList swaps the list and redraws every row.
 */
package com.evvidex.app.adapters.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.R;
import com.evvidex.app.holder.profilecard.HolderProfileCard;
import com.evvidex.app.listeners.onclick.profile.ProfileDeleteCardOnClickListener;
import com.evvidex.app.objects.Card;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<HolderProfileCard> {

    private Activity        activity;

    private FragmentProfile fragmentProfile;

    private List<Card> cardList;

    private static final int VIEW_DEFAULT = 0;

    private static final String VISA        = "VISA";
    private static final String MASTERCARD  = "MasterCard";

    // Class constructor:
    public CardAdapter(FragmentProfile fragment, List<Card> list){
        fragmentProfile = fragment;
        // Read once here; later inflation uses this stored Activity, not a fresh getActivity call.
        activity = fragmentProfile.getActivity();
        cardList = list;
    }

    // Override methods:
    @Override
    public HolderProfileCard onCreateViewHolder(ViewGroup itemView, int type) {
        return getHolder(getView(itemView));
    }

    @Override
    public void onBindViewHolder(HolderProfileCard holder, final int position) {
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

    // Public methods:
    public void updateCardList(List<Card> list){
        cardList = list;
        // Replaces the reference without copying. notifyDataSetChanged rebinds all rows, so each
        // delete listener is rebuilt with its current position.
        notifyDataSetChanged();
    }

    // Private methods:
    private View getView(ViewGroup itemView){
        return LayoutInflater.from(activity).inflate(R.layout.profile_card_row, itemView, false);
    }

    private HolderProfileCard getHolder(View row){
        return HolderProfileCard.getInstance(row);
    }

    private Card getCard(int position){

        Card card = null;

        if(getItemCount() > 0)
            card = cardList.get(position);

        return card;
    }

    private void setHolderViews(HolderProfileCard holder, Card card, int position){

        if(holder != null && card != null){
            setCardImage(holder, card);
            setCardNumber(holder, card);
            setOnclick(holder, position);
        }
    }

    /**
     * Exact, case-sensitive match on the type string; anything other than "VISA" or "MasterCard"
     * shows the generic icon.
     */
    private void setCardImage(HolderProfileCard holder, Card card){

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

    private void setCardNumber(HolderProfileCard holder, Card card){
        holder.cardNumber.setText(card.getNumber());
    }


    /**
     * The position is fixed when the row is bound; the rebind after updateCardList is what keeps
     * it matching the list.
     */
    private void setOnclick(HolderProfileCard holder, int position){
        holder.cardClear.setOnClickListener(new ProfileDeleteCardOnClickListener(fragmentProfile, position));
    }
}
