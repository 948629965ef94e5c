/*
 * Parses the server reply to a delete-card request on a worker thread, then, on the UI thread,
 * tells the profile fragment the card was deleted if the update succeeded. The parse verdict
 * passes from doInBackground to onPostExecute through the success field.
 */
package com.evvidex.app.async.profile;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.parsers.json.profile.ProfileUserUpdateParser;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

import org.json.JSONObject;

public class TaskProfileDeleteCardResponse extends AsyncTask<String, Integer, Boolean>{
	private Activity activity;

	private FragmentProfile fragmentProfile;
	private JSONObject response;
	private Boolean success;
	
	public TaskProfileDeleteCardResponse(FragmentProfile fragmentProfile, JSONObject response) {
		this.fragmentProfile = fragmentProfile;
		this.response = response;
		activity = fragmentProfile.getActivity();
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		success = parseResponse(response);
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// result is always true here, so success decides. A false verdict goes to handleError,
		// which makes no call on the fragment.
		if(result && success){
			updateCards();
		} else {
			handleError();
		}	
	}

	private void handleError(){
	}
	/**
	 * Gives the parser's update flag only after validation and parsing both pass, and false
	 * otherwise.
	 */
	private boolean parseResponse(JSONObject object) {
		ProfileUserUpdateParser parser = new ProfileUserUpdateParser(object);
		if (parser.isValidResponse() && parser.parseResponse()){
			return parser.getUpdateSuccess();
		}
        return false;
	}

	private void updateCards(){
		fragmentProfile.succesCardDelete();
	}
}
