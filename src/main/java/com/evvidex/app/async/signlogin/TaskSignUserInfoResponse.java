/*
 * Parses the reply to an account-creation request into a User and a Token on a worker thread,
 * then, on the UI thread, reports the new account to the sign-up info fragment or shows its error.
 * Success is judged by the token field, which parseResponse fills as a side effect.
 */
package com.evvidex.app.async.signlogin;

import android.os.AsyncTask;

import com.evvidex.app.objects.Token;
import com.evvidex.app.objects.User;
import com.evvidex.app.parsers.json.signlogin.LoginUserParser;
import com.evvidex.app.ui.fragment.signlogin.FragmentSignUserInfo;

import org.json.JSONObject;

public class TaskSignUserInfoResponse extends AsyncTask<String, Integer, Boolean>{
	
	private JSONObject response;
	private FragmentSignUserInfo fragmentSignUserInfo;
    private User user;
	private Token token;

	public TaskSignUserInfoResponse(FragmentSignUserInfo fragmentSignUserInfo, JSONObject response) {
		this.fragmentSignUserInfo = fragmentSignUserInfo;
		this.response = response;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		user = parseResponse(response);
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// A null token means the reply failed validation or parsing, so showError runs even though
		// result is always true.
		if(result && token != null){
			updateSignLogin();
		} else {
			handleError();
		}
	}

	private void handleError(){
        fragmentSignUserInfo.showError();
	}
	
	/**
	 * Assigns token before returning the user, so both come from the same successful parse. On
	 * failure both remain null.
	 */
	private User parseResponse(JSONObject response) {
		LoginUserParser parser = new LoginUserParser(response);
		if (parser.isValidResponse() && parser.parseResponse()){
            token = parser.getToken();
            return parser.getLoginUser();
		}
        return null;
	}

	/**
	 * Unlike the login task, this makes no null check on user, so a parsed token with a null user
	 * is still passed on.
	 */
	private void updateSignLogin(){
        fragmentSignUserInfo.userCreatedOK(user, token);
	}
}
