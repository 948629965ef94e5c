/*
 * Parses the server reply to a password change on a worker thread, then, on the UI thread, tells
 * the profile fragment to save the password setting or to report that saving failed. The verdict
 * travels through the success field.
 */
package com.evvidex.app.async.profile;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.parsers.json.profile.ProfileUserUpdateParser;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

import org.json.JSONObject;

public class TaskUpdateUserPasswordProfileResponse extends AsyncTask<String, Integer, Boolean>{
	private Activity activity;

	private FragmentProfile fragmentProfile;
	private JSONObject response;
	private Boolean success;
	
	public TaskUpdateUserPasswordProfileResponse(FragmentProfile fragmentProfile, JSONObject response) {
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
		// result is always true, so success alone chooses between saveTheUserPasswordProperty and
		// errorSaveTheUserPassword.
		if(result && success){
			fragmentProfile.saveTheUserPasswordProperty();
		} else {
			handleError();
		}	
	}

	private void handleError(){
		fragmentProfile.errorSaveTheUserPassword();
	}

	/**
	 * Yields the parser's update flag only when the reply validates and parses. Any other outcome
	 * yields false, which routes to the error callback.
	 */
	private Boolean parseResponse(JSONObject response) {
		ProfileUserUpdateParser parser = new ProfileUserUpdateParser(response);
		if (parser.isValidResponse() && parser.parseResponse()){
            return parser.getUpdateSuccess();
		}
        return false;
	}
	
}
