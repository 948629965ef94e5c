/*
 * Parses a login reply into a User and a Token on a worker thread, then, on the UI thread, stores
 * them through the login fragment or reports an error. parseResponse sets token as a side effect,
 * and onPostExecute relies on that field to judge success.
 */
package com.evvidex.app.async.signlogin;

import android.os.AsyncTask;

import com.evvidex.app.objects.Token;
import com.evvidex.app.objects.User;
import com.evvidex.app.parsers.json.signlogin.LoginUserParser;
import com.evvidex.app.ui.fragment.signlogin.FragmentLogin;

import org.json.JSONObject;

public class TaskLoginUserResponse extends AsyncTask<String, Integer, Boolean>{
	
	private JSONObject response;
	private FragmentLogin fragmentLogin;
    private User loginUser;
	private Token token;

	public TaskLoginUserResponse(FragmentLogin fragmentLogin, JSONObject response) {
		this.fragmentLogin = fragmentLogin;
		this.response = response;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
        loginUser = parseResponse(response);
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// token is non-null only if the reply validated and parsed. A null token, even with result
		// true, leads to showError.
		if(result && token != null){
            updateUser();
		} else {
			handleError();
		}
	}

	private void handleError(){
		fragmentLogin.showError();
	}
	
	/**
	 * Sets token before returning the user, so after a successful parse both fields hold the
	 * parser's values. After a failure both stay null.
	 */
	private User parseResponse(JSONObject response) {
		LoginUserParser parser = new LoginUserParser(response);
		if (parser.isValidResponse() && parser.parseResponse()){
            token = parser.getToken();
            return parser.getLoginUser();
		}
        return null;
	}

	private void updateUser(){
        // Handles a parsed token that came with no user. For example, a token with a null user
        // goes to passwordOrEmailError instead of storing preferences.
        if (loginUser != null) {
            fragmentLogin.updatePreferencesUser(loginUser, token);
        } else {
            fragmentLogin.passwordOrEmailError();
        }
	}
}
