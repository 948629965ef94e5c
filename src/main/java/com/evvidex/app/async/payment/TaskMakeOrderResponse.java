/*
 * Parses the reply to placing an order in the background. If the reply reports success, the order
 * id goes to the payment summary fragment to finish shopping; otherwise the fragment shows an
 * error.
 */
package com.evvidex.app.async.payment;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.parsers.json.payment.MakeOrderParser;
import com.evvidex.app.ui.fragment.payment.FragmentPayResume;

import org.json.JSONObject;

public class TaskMakeOrderResponse extends AsyncTask<String, Integer, Boolean> {
	private FragmentPayResume fragmentPayResume;
	private JSONObject response;

	private Boolean success;
	private String orderId;
	private Activity activity;

	public TaskMakeOrderResponse(FragmentPayResume fragmentPayResume, JSONObject response) {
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
		// success is unboxed here. It was assigned in doInBackground, which AsyncTask runs before
		// this method.
		if (result && success) {
			fragmentPayResume.goEndShopping(orderId);
		} else {
			handleError();
		}
	}

	/**
	 * orderId is set only on a valid, parsed reply. When false is returned it stays null, and
	 * onPostExecute does not read it.
	 */
	private Boolean parseResponse(JSONObject jsonResponse) {
		MakeOrderParser makeOrderParser = new MakeOrderParser(jsonResponse);
		if (makeOrderParser.isValidResponse() && makeOrderParser.parseResponse()) {
			orderId = makeOrderParser.getOrderId();
			return makeOrderParser.getUpdateSuccess();
		}
		return false;
	}

	private void handleError() {
		fragmentPayResume.showError();
	}
}
