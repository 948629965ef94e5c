/*
 * Asks how much cash the customer will hand over. It records a cash payment carrying that amount
 * in the stored final cart and then opens the order summary. getInfoAndOpenPayResume runs from the
 * next button's listener.
 */
package com.evvidex.app.ui.fragment.payment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evvidex.app.R;
import com.evvidex.app.listeners.onclick.payment.CashChangeOnclickListener;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;

/**
 * Cash on delivery: the customer says what they will pay with, so the rider brings the change.
 */
public class FragmentCashChange extends Fragment {

    /**
     * Pay type code of a cash order; a card order is "1".
     */
    private static final String CASH_PAY = "0";

    private Activity activity;
    /**
     * Looked up in onCreateView; getInfoAndOpenPayResume needs the view to have been created.
     */
    private EditText cashAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_cash_change, container, false);
        cashAmount = (EditText) fragmentView.findViewById(R.id.cash_change_amount);
        fragmentView.findViewById(R.id.cash_change_next_button).setOnClickListener(new CashChangeOnclickListener(this));
        return fragmentView;
    }

    public void getInfoAndOpenPayResume() {
        String amount = String.valueOf(cashAmount.getText()).trim();
        // Only emptiness is checked; the amount is passed on as typed, with no check that it is a
        // number.
        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(activity, R.string.empty_edittext, Toast.LENGTH_SHORT).show();
            return;
        }
        Preferences preferences = Preferences.getInstance();
        FinalShoppingCart finalShoppingCart = preferences.getFinalShoppingCart(activity);
        finalShoppingCart.setPayType(CASH_PAY);
        // Clearing the card id drops any card chosen earlier in the same checkout, for example
        // before going back and choosing cash.
        finalShoppingCart.setId_card(null);
        // The summary shows this observation as its payment line whenever the pay type is not "1",
        // so the amount must be stored here.
        finalShoppingCart.setObservation(String.format(activity.getString(R.string.cash_change_observation), amount));
        // The same key the other checkout steps use, so FragmentPayResume reads this cart.
        preferences.setPreference(activity, "final_shopping_card", finalShoppingCart);
        ((MainActivity) activity).replaceFragment(new FragmentPayResume(), true, true);
    }
}
