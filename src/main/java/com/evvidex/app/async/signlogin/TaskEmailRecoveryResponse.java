/*
 * Parses the reply to a password-recovery email request on a worker thread, then, on the UI
 * thread, tells the login fragment the reset went through if the server confirmed it. The
 * emailRecoverySuccess field carries the verdict between the two phases.
 */
package com.evvidex.app.async.signlogin;

import android.os.AsyncTask;

import com.evvidex.app.parsers.json.signlogin.EmailRecoveryParser;
import com.evvidex.app.ui.fragment.signlogin.FragmentLogin;

import org.json.JSONObject;

public class TaskEmailRecoveryResponse extends AsyncTask<String, Integer, Boolean>{
	
	private JSONObject response;
	private FragmentLogin fragmentLogin;
	private Boolean emailRecoverySuccess;
	
	public TaskEmailRecoveryResponse(FragmentLogin fragmentLogin, JSONObject response) {
		this.fragmentLogin = fragmentLogin;
		this.response = response;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		emailRecoverySuccess = parseResponse(response);
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// result is always true, so updateEmailRecovery always runs, and it checks the verdict
		// itself.
		if(result){
			updateEmailRecovery();
		} else {
			handleError();
		}	
	}

	private void handleError(){
	}
	
	/**
	 * True only when the reply validates, parses, and reports a successful recovery. Otherwise
	 * false.
	 */
	private Boolean parseResponse(JSONObject response) {
		EmailRecoveryParser parser = new EmailRecoveryParser(response);
		if (parser.isValidResponse() && parser.parseResponse()){
            return parser.getEmailRecoverSuccess();
		}
        return false;
	}

	private void updateEmailRecovery(){
		// When the verdict is false, including after a failed parse, no fragment method is called.
		if (emailRecoverySuccess){
            fragmentLogin.passwordResertOK();
		}
	}
}
