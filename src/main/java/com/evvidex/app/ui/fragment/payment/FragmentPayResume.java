/*
 * Shows a summary of the stored final cart and sends the order. A card order first posts to the
 * intent endpoint with the chosen card id in the token field; InitOrderResponse then calls
 * continuePaymentIntent, which swaps in the intent id and makes the order. A cash order is made at
 * once. MakeOrderResponse then calls goEndShopping or showError. Every request body comes from
 * Order.prepareShoppingCart, so the cart is saved to preferences before each send.
 */
package com.evvidex.app.ui.fragment.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evvidex.app.R;
import com.evvidex.app.com.ServerRequest;
import com.evvidex.app.com.Url;
import com.evvidex.app.com.responses.payment.InitOrderResponse;
import com.evvidex.app.com.responses.payment.MakeOrderResponse;
import com.evvidex.app.listeners.onclick.payment.PayResumeOnclickListener;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.preferences.Preferences;
import com.evvidex.app.ui.activities.MainActivity;
import com.evvidex.app.ui.fragment.favourites.FragmentSaveFavorite;
import com.evvidex.app.ui.fragment.loadscreens.FragmentSelecDay;
import com.evvidex.app.utils.Analytics;
import com.evvidex.app.utils.Hmac;
import com.evvidex.app.utils.Order;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The order's summary and its sending. A card order first opens a payment intent for the chosen
 * card (iniciar), and is then processed with that intent; a cash order is processed at once.
 */
public class FragmentPayResume extends Fragment {

    /**
     * Matches the pay type FragmentAddCard stores and FragmentCashChange does not.
     */
    private static final String CARD_PAY = "1";

    /**
     * The masked number of the card chosen; null for cash.
     */
    public String cardNumber;

    private Activity activity;
    /**
     * Read once when the view is created, and reused by the analytics events, so they report the
     * amount shown on screen.
     */
    private Double totalPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_pay_resume, container, false);
        FinalShoppingCart finalShoppingCart = Preferences.getInstance().getFinalShoppingCart(activity);
        // The total comes from the shopping cart, not the final cart.
        totalPrice = Preferences.getInstance().getShoppingCard(activity).getTotalPrice();
        // A card order shows the masked number set by the card screen; a cash order shows the
        // observation that holds the cash amount.
        String payment = CARD_PAY.equals(finalShoppingCart.getPayType()) ? cardNumber : finalShoppingCart.getObservation();
        ((TextView) fragmentView.findViewById(R.id.pay_resume_text)).setText(String.format(
                activity.getString(R.string.pay_resume_text), finalShoppingCart.getName(), finalShoppingCart.getAddress(),
                finalShoppingCart.getDate(), finalShoppingCart.getHourRange(), payment, totalPrice));
        // Both buttons share one listener class, which calls payShoppingCart or goChangeInfo.
        fragmentView.findViewById(R.id.pay_resume_next_button).setOnClickListener(new PayResumeOnclickListener(this));
        fragmentView.findViewById(R.id.pay_resume_change_button).setOnClickListener(new PayResumeOnclickListener(this));
        return fragmentView;
    }

    public void payShoppingCart() {
        Preferences preferences = Preferences.getInstance();
        FinalShoppingCart finalShoppingCart = preferences.getFinalShoppingCart(activity);
        if (CARD_PAY.equals(finalShoppingCart.getPayType())) {
            // The intent is asked for the chosen card.
            finalShoppingCart.setTokenStripe(finalShoppingCart.getId_card());
            // Saved before sendOrder builds the request body.
            preferences.setPreference(activity, "final_shopping_card", finalShoppingCart);
            // One object acts as both the success listener and the error listener.
            InitOrderResponse response = new InitOrderResponse(this);
            sendOrder(Url.getOrderIntent(), Url.ORDER_INTENT_HMAC, response, response);
        } else {
            makeOrder();
        }
    }

    public void goChangeInfo() {
        // Back returns to the previous checkout screen, where the details can be changed.
        activity.onBackPressed();
    }

    /**
     * The intent has been paid: the order goes on to be processed with it.
     */
    public void continuePaymentIntent(String paymentIntentId, String paymentIntentSecretClient, String orderPendingId) {
        Preferences preferences = Preferences.getInstance();
        FinalShoppingCart finalShoppingCart = preferences.getFinalShoppingCart(activity);
        // The token field now carries the intent id instead of the card id, so the order request
        // refers to the intent.
        finalShoppingCart.setTokenStripe(paymentIntentId);
        preferences.setPreference(activity, "final_shopping_card", finalShoppingCart);
        makeOrder();
    }

    /**
     * The order has its number: the cart is emptied and the order can be kept as a favourite.
     */
    public void goEndShopping(String orderId) {
        // true marks the successful purchase for the same total that showError reports as failed.
        Analytics.purchaseEvent(true, totalPrice);
        Toast.makeText(activity, String.format(activity.getString(R.string.pay_resume_order_done), orderId), Toast.LENGTH_LONG).show();
        // Only the shopping cart is cleared here.
        Preferences.getInstance().clearShoppingCard(activity);
        FragmentSaveFavorite fragmentSaveFavorite = new FragmentSaveFavorite();
        // Set before the screen is shown, so the favourite can refer to this order.
        fragmentSaveFavorite.orderId = orderId;
        // The paid checkout is left behind: back skips saving and returns to the day screen.
        ((MainActivity) activity).clearStack();
        ((MainActivity) activity).replaceFragment(new FragmentSelecDay(), false, false);
        ((MainActivity) activity).replaceFragment(fragmentSaveFavorite, true, true);
    }

    public void showError() {
        // Records a failed purchase; the summary stays open so the order can be sent again.
        Analytics.purchaseEvent(false, totalPrice);
        Toast.makeText(activity, R.string.pay_resume_notification_title, Toast.LENGTH_SHORT).show();
    }

    /**
     * Used both for cash orders and as the second card step.
     */
    private void makeOrder() {
        MakeOrderResponse response = new MakeOrderResponse(this);
        sendOrder(Url.getOrder(), Url.ORDER_HMAC, response, response);
    }

    /**
     * The body is built when this is called, from the current state of the cart. hmacPath is final
     * so that the anonymous request can read it.
     */
    private void sendOrder(String url, final String hmacPath, com.android.volley.Response.Listener<JSONObject> listener,
                           com.android.volley.Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                new Order(activity).prepareShoppingCart(), listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("hmac", Hmac.getHMAC(activity, hmacPath));
                return headers;
            }
        };
        // Caching is off so that every send reaches the server.
        request.setShouldCache(false);
        ServerRequest.getInstance(activity).addToRequestQueue(request);
    }
}
