/*
 * Parses the server reply to an add-card request on a worker thread, then tells the add-card
 * fragment on the UI thread whether to save and close or to show its error. doInBackground stores
 * the parser's verdict in success, and onPostExecute reads that field afterwards.
 */
package com.evvidex.app.async.profile;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.parsers.json.profile.ProfileUserUpdateParser;
import com.evvidex.app.ui.fragment.profile.FragmentAddCardProfile;

import org.json.JSONObject;

public class TaskProfileAddCardResponse extends AsyncTask<String, Integer, Boolean>{
	private Activity activity;

	private FragmentAddCardProfile fragmentAddCardProfile;
	private JSONObject response;
	private Boolean success;
	
	public TaskProfileAddCardResponse(FragmentAddCardProfile fragmentAddCardProfile, JSONObject response) {
		this.fragmentAddCardProfile = fragmentAddCardProfile;
		this.response = response;
		activity = fragmentAddCardProfile.getActivity();
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		success = parseResponse(response);
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// doInBackground always returns true, so success alone picks the branch. A reply that
		// fails validation or parsing leads to showError.
		if(result && success){
			fragmentAddCardProfile.saveAndClose();
		} else {
			handleError();
		}	
	}

	private void handleError(){
		fragmentAddCardProfile.showError();
	}

	/**
	 * Returns true only if the reply is valid, parses, and reports a successful update. A failure
	 * at any step returns false.
	 */
	private Boolean parseResponse(JSONObject response) {
		ProfileUserUpdateParser parser = new ProfileUserUpdateParser(response);
		if (parser.isValidResponse() && parser.parseResponse()){
            return parser.getUpdateSuccess();
		}
        return false;
	}
	
}
