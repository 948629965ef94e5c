/*
 * Handles the reply to starting an order. The reply is parsed off the main thread. Then, on the
 * main thread, the payment intent id, its client secret and the pending order id go to the payment
 * summary fragment, or the fragment shows an error. Success needs both the parser accepting the
 * reply and the reply's own update-success flag.
 */
package com.evvidex.app.async.payment;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.parsers.json.payment.InitOrderParser;
import com.evvidex.app.ui.fragment.payment.FragmentPayResume;

import org.json.JSONObject;

public class TaskInitOrderResponse extends AsyncTask<String, Integer, Boolean> {
	private FragmentPayResume fragmentPayResume;
	private JSONObject response;

	private Boolean success;
	private String orderPendingId;
	private String paymentIntentId;
	private String paymentIntentSecretClient;
	private Activity activity;

	public TaskInitOrderResponse(FragmentPayResume fragmentPayResume, JSONObject response) {
		this.fragmentPayResume = fragmentPayResume;
		this.response = response;
		this.activity = fragmentPayResume.getActivity();
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		success = parseResponse(response);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result && success) {
			fragmentPayResume.continuePaymentIntent(paymentIntentId, paymentIntentSecretClient, orderPendingId);
		} else {
			handleError();
		}
	}

	/**
	 * The three id fields are filled only when the reply is valid and parses. The returned flag
	 * comes from the reply itself, so a reply that parses can still report false and lead to
	 * showError.
	 */
	private Boolean parseResponse(JSONObject jsonResponse) {
		InitOrderParser initOrderParser = new InitOrderParser(jsonResponse);
		if (initOrderParser.isValidResponse() && initOrderParser.parseResponse()) {
			paymentIntentId = initOrderParser.getPaymentIntentId();
			orderPendingId = initOrderParser.getOrderId();
			paymentIntentSecretClient = initOrderParser.getPaymentIntentSecretClient();
			return initOrderParser.getUpdateSuccess();
		}
		return false;
	}

	private void handleError() {
		fragmentPayResume.showError();
	}
}
