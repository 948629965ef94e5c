/*
 * Lets the customer pick card or cash. Both options use the same listener type, which calls
 * openCardSelect or openCashChange. Each of these pushes its screen with back available.
 */
package com.evvidex.app.ui.fragment.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evvidex.app.R;
import com.evvidex.app.listeners.onclick.payment.PayTypeOnClickListener;
import com.evvidex.app.ui.activities.MainActivity;

/**
 * The payment choice: by card or in cash on delivery.
 */
public class FragmentPayType extends Fragment {

    /**
     * Set in onCreate and cast to MainActivity for navigation.
     */
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_pay_type, container, false);
        fragmentView.findViewById(R.id.pay_type_card).setOnClickListener(new PayTypeOnClickListener(this));
        // One listener class per view; it decides by the clicked view which method to call.
        fragmentView.findViewById(R.id.pay_type_cash).setOnClickListener(new PayTypeOnClickListener(this));
        return fragmentView;
    }

    /**
     * Leads to the stored cards, and from there to adding a new one.
     */
    public void openCardSelect() {
        ((MainActivity) activity).replaceFragment(new FragmentSelectCard(), true, true);
    }

    /**
     * Leads to the cash amount screen, which clears any chosen card.
     */
    public void openCashChange() {
        ((MainActivity) activity).replaceFragment(new FragmentCashChange(), true, true);
    }
}
