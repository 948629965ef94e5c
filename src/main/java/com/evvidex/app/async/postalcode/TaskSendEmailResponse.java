/*
 * The work is split across the AsyncTask phases. doInBackground stores the parsed send result in a
 * field, and onPostExecute reads it on the main thread to choose between the error fragment's
 * successSendEmail callback and a short toast. The toast uses the activity captured in the
 * constructor instead of fetching it from the fragment at that point.
 */
package com.evvidex.app.async.postalcode;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evvidex.app.R;
import com.evvidex.app.parsers.json.postalcode.SendEmailParser;
import com.evvidex.app.ui.fragment.loadscreens.FragmentErrorPostalCode;

import org.json.JSONObject;

/**
 * Parses the reply to a send-email request and tells the error screen when the mail was sent;
 * a refusal shows a toast.
 */
public class TaskSendEmailResponse extends
		AsyncTask<String, Integer, Boolean> {

	private FragmentErrorPostalCode fragmentErrorPostalCode;
	private JSONObject response;

	private Boolean succesSendEmail;
	private Activity activity;

	public TaskSendEmailResponse(FragmentErrorPostalCode fragmentErrorPostalCode,
			JSONObject response) {
		this.fragmentErrorPostalCode = fragmentErrorPostalCode;
		this.response = response;
		this.activity = fragmentErrorPostalCode.getActivity();
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		succesSendEmail = parseResponse(response);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result && succesSendEmail) {
			updateSendEmail();
		} else {
			handleError();
		}
	}

	/**
	 * False covers both a rejected reply and a reply that parses but reports the mail as not sent,
	 * so both show the same incorrect-email toast.
	 */
	private Boolean parseResponse(JSONObject jsonResponse) {
		SendEmailParser sendEmailParser = new SendEmailParser(activity,
				jsonResponse);
		if (sendEmailParser.isValidResponse()
				&& sendEmailParser.parseResponse()) {
			return sendEmailParser.isSuccessSend();
		}
		return false;
	}

	private void updateSendEmail() {
		fragmentErrorPostalCode.successSendEmail();
	}

	private void handleError() {
		Toast.makeText(activity, R.string.incorrect_email, Toast.LENGTH_SHORT).show();
	}
}
