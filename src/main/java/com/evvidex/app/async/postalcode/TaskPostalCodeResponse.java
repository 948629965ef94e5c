/*
 * Parses a postal-code reply in the background and passes the result to the postal-code fragment,
 * together with the canEdit flag given at construction. It follows the same steps as the location
 * lookup task but uses a different parser and fragment method.
 */
package com.evvidex.app.async.postalcode;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.objects.postalcode.PostalCode;
import com.evvidex.app.parsers.json.postalcode.PostalCodeParser;
import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;

import org.json.JSONObject;

public class TaskPostalCodeResponse extends
		AsyncTask<String, Integer, Boolean> {

	private FragmentPostalCode fragmentPostalCode;
	private JSONObject response;
	/**
	 * Not used in parsing; it is only forwarded unchanged to the fragment's updatePostalCode.
	 */
	private boolean canEdit;

	private PostalCode postalCode;
	private Activity activity;

	public TaskPostalCodeResponse(FragmentPostalCode fragmentPostalCode,
			boolean canEdit, JSONObject response) {
		this.fragmentPostalCode = fragmentPostalCode;
		this.response = response;
		this.activity = fragmentPostalCode.getActivity();
		this.canEdit = canEdit;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		postalCode = parsePostalCodeResponse(response);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			updatePostalCode();
		} else {
			handleError();
		}
	}

	/**
	 * A reply that fails validation or parsing yields null, which is still delivered to the
	 * fragment along with canEdit.
	 */
	private PostalCode parsePostalCodeResponse(JSONObject jsonResponse) {
		PostalCodeParser postalCodeParser = new PostalCodeParser(activity,
				jsonResponse);
		if (postalCodeParser.isValidResponse()
				&& postalCodeParser.parseResponse()) {
			return postalCodeParser.getPostalCode();
		}
		return null;
	}

	private void updatePostalCode() {
		fragmentPostalCode.updatePostalCode(postalCode, canEdit);
	}

	private void handleError() {
		fragmentPostalCode.showErrorView();
	}
}
