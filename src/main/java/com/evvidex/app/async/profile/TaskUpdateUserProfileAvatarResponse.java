/*
 * Parses the server reply to an avatar change on a worker thread, then asks the profile fragment
 * to refresh the avatar on the UI thread if the update succeeded. The success field carries the
 * verdict between the two phases.
 */
package com.evvidex.app.async.profile;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.parsers.json.profile.ProfileUserUpdateParser;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

import org.json.JSONObject;

public class TaskUpdateUserProfileAvatarResponse extends AsyncTask<String, Integer, Boolean>{
	private Activity activity;

	private FragmentProfile fragmentProfile;
	private JSONObject response;
	private Boolean success;
	
	public TaskUpdateUserProfileAvatarResponse(FragmentProfile fragmentProfile, JSONObject response) {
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
		// result is always true, so only success matters. A false verdict ends in handleError,
		// which makes no call on the fragment.
		if(result && success){
            fragmentProfile.updateUserAvatar();
		} else {
			handleError();
		}	
	}

	private void handleError(){
	}

	/**
	 * True only when the reply validates, parses, and its update flag is set.
	 */
	private Boolean parseResponse(JSONObject response) {
		ProfileUserUpdateParser parser = new ProfileUserUpdateParser(response);
		if (parser.isValidResponse() && parser.parseResponse()){
            return parser.getUpdateSuccess();
		}
        return false;
	}
	
}
