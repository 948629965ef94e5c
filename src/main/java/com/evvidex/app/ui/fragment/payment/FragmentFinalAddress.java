/*
 * Collects the name, address, phone and email for delivery, starting from the values of the stored
 * user. When all four are filled, goNextView writes them into the stored final cart together with
 * the user's client id and the token's sign, then opens hour selection. onCreate takes the toolbar
 * from the host MainActivity, and onResume sets the toolbar's back button, title and cart icon
 * each time the screen shows.
 */
package com.evvidex.app.ui.fragment.payment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evvidex.app.R;
import com.evvidex.app.listeners.onclick.payment.FinalAddressOnclickListener;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.objects.User;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.view.TapTapperToolbar;

/**
 * First checkout step: who receives the order and where. The fields start from the stored user,
 * and what is confirmed goes into the final cart with the user's id and the session's sign.
 */
public class FragmentFinalAddress extends Fragment {

    private Activity activity;
    private View fragmentView;
    /**
     * Fetched once in onCreate and then restyled in every onResume.
     */
    private TapTapperToolbar evvidexToolbar;
    private EditText name;
    private EditText address;
    private EditText phone;
    private EditText email;
    private TextView payButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The cast assumes the host activity is MainActivity.
        evvidexToolbar = ((MainActivity) activity).getTapTapperToolbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_final_address, container, false);
        initViews();
        // Must run after initViews, because it writes into the fields that initViews looks up.
        fillUserInfo();
        // The listener calls goNextView with this fragment.
        payButton.setOnClickListener(new FinalAddressOnclickListener(this));
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because getTapTapperToolbar's result is used as it comes back.
        if (evvidexToolbar != null) {
            evvidexToolbar.setHomeButton(R.drawable.ic_navigate_before_white);
            evvidexToolbar.setTitle(8, activity.getString(R.string.toolbar_back));
            evvidexToolbar.setShoppingCartDrawable(R.drawable.ic_shopping_run);
        }
    }

    /**
     * Every field is needed: an empty one shows the error and the screen stays.
     */
    public void goNextView() {
        String nameText = String.valueOf(name.getText()).trim();
        String addressText = String.valueOf(address.getText()).trim();
        String phoneText = String.valueOf(phone.getText()).trim();
        String emailText = String.valueOf(email.getText()).trim();
        if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(addressText) || TextUtils.isEmpty(phoneText)
                || TextUtils.isEmpty(emailText)) {
            // Nothing is saved until all four fields pass.
            Toast.makeText(activity, R.string.profile_empty_edittext, Toast.LENGTH_SHORT).show();
            return;
        }
        Preferences preferences = Preferences.getInstance();
        FinalShoppingCart finalShoppingCart = preferences.getFinalShoppingCart(activity);
        // The user id and sign come from the stored user and token, not from the form, so each
        // order carries the signed-in account.
        finalShoppingCart.setId_user(preferences.getUser(activity).getClientId());
        finalShoppingCart.setSing(preferences.getToken(activity).getSign());
        finalShoppingCart.setName(nameText);
        finalShoppingCart.setAddress(addressText);
        finalShoppingCart.setPhone(phoneText);
        finalShoppingCart.setEmail(emailText);
        // Written back under the shared key before navigating, so FragmentSelectHour reads the
        // updated cart.
        preferences.setPreference(activity, "final_shopping_card", finalShoppingCart);
        ((MainActivity) activity).replaceFragment(new FragmentSelectHour(), true, true);
    }

    /**
     * Must run before fillUserInfo and before the click listener is set, since both use these
     * fields.
     */
    private void initViews() {
        name = (EditText) fragmentView.findViewById(R.id.final_address_name);
        address = (EditText) fragmentView.findViewById(R.id.final_address_address);
        phone = (EditText) fragmentView.findViewById(R.id.final_address_phone);
        email = (EditText) fragmentView.findViewById(R.id.final_address_email);
        payButton = (TextView) fragmentView.findViewById(R.id.final_address_pay);
    }

    /**
     * Reads the user from preferences each time the view is created.
     */
    private void fillUserInfo() {
        User user = Preferences.getInstance().getUser(activity);
        name.setText(user.getName());
        address.setText(user.getAddress());
        phone.setText(user.getPhone());
        email.setText(user.getEmail());
    }
}
