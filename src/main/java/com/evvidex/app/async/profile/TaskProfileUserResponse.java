/*
 * Parses the server reply holding the user's profile on a worker thread, then hands the resulting
 * User to the profile fragment on the UI thread. The user field carries the parsed object from
 * doInBackground to onPostExecute.
 */
package com.evvidex.app.async.profile;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.objects.User;
import com.evvidex.app.parsers.json.profile.ProfileUserParser;
import com.evvidex.app.ui.fragment.profile.FragmentProfile;

import org.json.JSONObject;

public class TaskProfileUserResponse extends AsyncTask<String, Integer, Boolean>{
	private Activity activity;

	private FragmentProfile fragmentProfile;
	private JSONObject response;
    private User user;
	
	public TaskProfileUserResponse(FragmentProfile fragmentProfile, JSONObject response) {
		this.fragmentProfile = fragmentProfile;
		this.response = response;
		activity = fragmentProfile.getActivity();
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		user = parseResponse(response);
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// doInBackground always returns true, so this always calls updateUser. If parsing failed,
		// user is null and the fragment receives null.
		if(result){
			updateUser();
		} else {
			handleError();
		}	
	}

	private void handleError(){
	}
	/**
	 * Returns the parser's user when validation and parsing both succeed, and null otherwise.
	 */
	private User parseResponse(JSONObject object) {
		ProfileUserParser parser = new ProfileUserParser(object);
		if (parser.isValidResponse() && parser.parseResponse()){
			return parser.getLoginUser();
		}
        return null;
	}

	private void updateUser(){
        fragmentProfile.succesUserInfoFromServer(user);
	}
}
