/*
 * Turns a location-lookup reply into a PostalCode on a worker thread and hands it to the
 * postal-code fragment, which fills its location field with it. The parsed value is kept in a
 * field between the two AsyncTask phases.
 */
package com.evvidex.app.async.postalcode;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.objects.postalcode.PostalCode;
import com.evvidex.app.parsers.json.postalcode.LocationPostalCodeParser;
import com.evvidex.app.ui.fragment.loadscreens.FragmentPostalCode;

import org.json.JSONObject;

public class TaskLocationPostalCodeResponse extends
		AsyncTask<String, Integer, Boolean> {

	private FragmentPostalCode fragmentPostalCode;
	private JSONObject response;

	private PostalCode postalCode;
	private Activity activity;

	public TaskLocationPostalCodeResponse(FragmentPostalCode fragmentPostalCode,
			JSONObject response) {
		this.fragmentPostalCode = fragmentPostalCode;
		this.response = response;
		// The activity is read once here and passed to the parser during the background step.
		this.activity = fragmentPostalCode.getActivity();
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
	 * Returns null unless the reply passes both the validity check and parsing. That null is what
	 * updatePostalCode then hands on.
	 */
	private PostalCode parsePostalCodeResponse(JSONObject jsonResponse) {
		LocationPostalCodeParser postalCodeParser = new LocationPostalCodeParser(
				activity, jsonResponse);
		if (postalCodeParser.isValidResponse()
				&& postalCodeParser.parseResponse()) {
			return postalCodeParser.getLocationPostalCode();
		}
		return null;
	}

	private void updatePostalCode() {
		fragmentPostalCode.updateEditextLocation(postalCode);
	}

	private void handleError() {
		fragmentPostalCode.showErrorView();
	}
}
