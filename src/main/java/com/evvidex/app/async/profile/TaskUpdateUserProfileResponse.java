/*
 * Parses the server reply to a profile-data update on a worker thread, then, on the UI thread,
 * tells the profile fragment to apply the updated user properties when the update succeeded. The
 * verdict travels through the success field.
 */
package com.evvidex.app.async.profile;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.parsers.json.profile.ProfileUserUpdateParser;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

import org.json.JSONObject;

public class TaskUpdateUserProfileResponse extends AsyncTask<String, Integer, Boolean>{
	private Activity activity;

	private FragmentProfile fragmentProfile;
	private JSONObject response;
	private Boolean success;
	
	public TaskUpdateUserProfileResponse(FragmentProfile fragmentProfile, JSONObject response) {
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
		// doInBackground always returns true, so success alone selects updateTheUserProperty or
		// handleError.
		if(result && success){
			fragmentProfile.updateTheUserProperty();
		} else {
			handleError();
		}	
	}

	private void handleError(){
	}

	/**
	 * Returns the parser's update flag after validation and parsing pass, otherwise false.
	 */
	private Boolean parseResponse(JSONObject response) {
		ProfileUserUpdateParser parser = new ProfileUserUpdateParser(response);
		if (parser.isValidResponse() && parser.parseResponse()){
            return parser.getUpdateSuccess();
		}
        return false;
	}
	
}
