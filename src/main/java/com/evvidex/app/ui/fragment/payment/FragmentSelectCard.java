/*
 * Lists the signed-in user's stored cards in a vertical RecyclerView and wires the add-card
 * button. Choosing a listed card is left to SelectCardAdapter, which is given the activity and the
 * cards.
 */
package com.evvidex.app.ui.fragment.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvidex.app.R;
import com.evvidex.app.adapters.payment.SelectCardAdapter;
import com.evvidex.app.listeners.onclick.payment.SelectCardOnClickListener;
import com.evvidex.app.preferences.Preferences;

/**
 * Card payment: the signed-in user's stored cards, one to choose, or a new one to add.
 */
public class FragmentSelectCard extends Fragment {

    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_select_card, container, false);
        RecyclerView recyclerView = (RecyclerView) fragmentView.findViewById(R.id.select_card_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The cards are read from the stored user each time the view is created, so the list
        // reflects preferences at that moment.
        recyclerView.setAdapter(new SelectCardAdapter(activity, Preferences.getInstance().getUser(activity).getCards()));
        // The listener is given this fragment so that the click can open the add-card screen.
        fragmentView.findViewById(R.id.select_card_add_card_button).setOnClickListener(new SelectCardOnClickListener(this));
        return fragmentView;
    }
}
