/*
 * Parses the reply to an email lookup on a worker thread, then, on the UI thread, sends the
 * sign-in fragment to the login screen or the sign-up screen based on the verdict stored in
 * emailSuccess.
 */
package com.evvidex.app.async.signlogin;

import android.os.AsyncTask;

import com.evvidex.app.parsers.json.signlogin.EmailCheckParser;
import com.evvidex.app.ui.fragment.signlogin.FragmentSignLogin;

import org.json.JSONObject;

public class TaskSignLoginEmailResponse extends AsyncTask<String, Integer, Boolean>{
	
	private JSONObject response;
	private FragmentSignLogin fragmentSignLogin;
	private Boolean emailSuccess;
	
	public TaskSignLoginEmailResponse(FragmentSignLogin fragmentSignLogin, JSONObject response) {
		this.fragmentSignLogin = fragmentSignLogin;
		this.response = response;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		emailSuccess = parseResponse(response);
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// doInBackground always returns true, so updateSignLogin always runs.
		if(result){
			updateSignLogin();
		} else {
			handleError();
		}	
	}

	private void handleError(){
	}
	
	/**
	 * Returns the parser's email flag when the reply validates and parses. A failed parse returns
	 * false, which updateSignLogin treats like an unknown email.
	 */
	private Boolean parseResponse(JSONObject response) {
		EmailCheckParser parser = new EmailCheckParser(response);
		if (parser.isValidResponse() && parser.parseResponse()){
            return parser.getEmailSuccess();
		}
        return false;
	}

	private void updateSignLogin(){
		// true opens login. false, whether from the server or from a parse failure, opens sign-up.
		if (emailSuccess){
            fragmentSignLogin.openLogin();
		} else {
            fragmentSignLogin.openSignin();
		}
	}
}
