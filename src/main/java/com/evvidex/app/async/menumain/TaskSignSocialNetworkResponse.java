/*
 * Parses a login reply into a user and a token in the background and reports the outcome to the
 * main-menu fragment. Here success depends on the token: onPostExecute calls userCreatedOK only
 * when parsing stored a non-null token, and otherwise calls showError.
 */
package com.evvidex.app.async.menumain;

import android.os.AsyncTask;

import com.evvidex.app.objects.Token;
import com.evvidex.app.objects.User;
import com.evvidex.app.parsers.json.signlogin.LoginUserParser;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;

import org.json.JSONObject;

public class TaskSignSocialNetworkResponse extends
		AsyncTask<String, Integer, Boolean> {

	private FragmentMenuMain fragmentMenuMain;
	private JSONObject response;

	private User user;
	private Token token;

	public TaskSignSocialNetworkResponse(FragmentMenuMain fragmentMenuMain,
			JSONObject response) {
		this.fragmentMenuMain = fragmentMenuMain;
		this.response = response;
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		user = parseResponse(response);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result && this.token != null) {
			updateSignLogin();
		} else {
			handleError();
		}
	}

	private User parseResponse(JSONObject jsonResponse) {
		LoginUserParser loginUserParser = new LoginUserParser(jsonResponse);
		if (loginUserParser.isValidResponse()
				&& loginUserParser.parseResponse()) {
			// The token is set as a side effect before the user is returned. A rejected reply
			// leaves it null, which sends onPostExecute down the error path.
			this.token = loginUserParser.getToken();
			return loginUserParser.getLoginUser();
		}
		return null;
	}

	private void updateSignLogin() {
		fragmentMenuMain.userCreatedOK(this.user, this.token);
	}

	private void handleError() {
		fragmentMenuMain.showError();
	}
}
