/*
 * Turns a JSON reply into a Cover off the main thread and hands it to the main-menu fragment. The
 * constructor stores the reply and the fragment's activity. doInBackground parses the reply into
 * the cover field, and onPostExecute, on the main thread, passes that field to the fragment.
 */
package com.evvidex.app.async.menumain;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.objects.menumain.Cover;
import com.evvidex.app.parsers.json.menumain.MainCoverParser;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;

import org.json.JSONObject;

public class TaskMainCoverResponse extends
		AsyncTask<String, Integer, Boolean> {

	private FragmentMenuMain fragmentMenuMain;
	private JSONObject response;

	private Cover cover;
	private Activity activity;

	public TaskMainCoverResponse(FragmentMenuMain fragmentMenuMain,
			JSONObject response) {
		this.fragmentMenuMain = fragmentMenuMain;
		this.response = response;
		this.activity = fragmentMenuMain.getActivity();
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		cover = parseResponse(response);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			updateCover();
		} else {
			handleError();
		}
	}

	/**
	 * Both checks must pass, with validity tested first. Otherwise the result is null, and
	 * updateCover forwards that null to the fragment.
	 */
	private Cover parseResponse(JSONObject jsonResponse) {
		MainCoverParser mainCoverParser = new MainCoverParser(activity,
				jsonResponse);
		if (mainCoverParser.isValidResponse()
				&& mainCoverParser.parseResponse()) {
			return mainCoverParser.getMainCover();
		}
		return null;
	}

	private void updateCover() {
		fragmentMenuMain.updateCover(cover);
	}

	private void handleError() {
		fragmentMenuMain.showErrorView();
	}
}
