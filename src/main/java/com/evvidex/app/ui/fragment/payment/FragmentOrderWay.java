/*
 * Offers two ways out once an order is placed. One clears the whole back stack and returns to day
 * selection; the other opens favourite saving on top of this screen. Both buttons use the same
 * listener type, which calls back goSelecDay or goSaveShopping.
 */
package com.evvidex.app.ui.fragment.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvidex.app.R;
import com.evvidex.app.listeners.onclick.payment.OrderWayOnclickListener;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.favourites.FragmentSaveFavorite;
import com.evvidex.app.ui.fragment.loadscreens.FragmentSelecDay;

/**
 * After an order: back to choosing a day, or keep the order as a favourite.
 */
public class FragmentOrderWay extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_order_way, container, false);
        fragmentView.findViewById(R.id.order_way_back_button).setOnClickListener(new OrderWayOnclickListener(this));
        fragmentView.findViewById(R.id.order_way_save_order).setOnClickListener(new OrderWayOnclickListener(this));
        return fragmentView;
    }

    /**
     * Clearing the stack first means the day screen replaces the whole previous flow.
     */
    public void goSelecDay() {
        ((MainActivity) getActivity()).clearStack();
        ((MainActivity) getActivity()).replaceFragment(new FragmentSelecDay(), false, true);
    }

    /**
     * Kept on the back stack, so back returns to this choice.
     */
    public void goSaveShopping() {
        ((MainActivity) getActivity()).replaceFragment(new FragmentSaveFavorite(), true, true);
    }
}
