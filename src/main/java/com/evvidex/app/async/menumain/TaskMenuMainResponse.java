/*
 * Parses a JSON reply into the list of main-menu entries on a worker thread and delivers it to the
 * main-menu fragment. The parsed list is kept in a field between doInBackground and onPostExecute.
 * onPostExecute runs on the main thread and calls the fragment's updateMenuMain.
 */
package com.evvidex.app.async.menumain;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.objects.menumain.MenuMain;
import com.evvidex.app.parsers.json.menumain.MenuMainParser;
import com.evvidex.app.ui.fragment.menumain.FragmentMenuMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaskMenuMainResponse extends
		AsyncTask<String, Integer, Boolean> {

	private FragmentMenuMain fragmentMenuMain;
	private JSONObject response;

	private List<MenuMain> menuMainList;
	private Activity activity;

	public TaskMenuMainResponse(FragmentMenuMain fragmentMenuMain,
			JSONObject response) {
		this.fragmentMenuMain = fragmentMenuMain;
		this.response = response;
		this.activity = fragmentMenuMain.getActivity();
	}

	@Override
	protected Boolean doInBackground(String... arg0) {
		menuMainList = parseMenuMainListResponse(response);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			updateMenuMainList();
		} else {
			handleError();
		}
	}

	/**
	 * Short-circuit order means parseResponse runs only on a valid reply. On failure an empty list
	 * with capacity 0 is returned instead of null, so a rejected reply reaches the fragment as an
	 * empty list.
	 */
	private List<MenuMain> parseMenuMainListResponse(JSONObject jsonResponse) {
		MenuMainParser menuMainParser = new MenuMainParser(activity,
				jsonResponse);
		if (menuMainParser.isValidResponse()
				&& menuMainParser.parseResponse()) {
			return menuMainParser.getMenuMainList();
		}
		return new ArrayList<MenuMain>(0);
	}

	private void updateMenuMainList() {
		fragmentMenuMain.updateMenuMain(menuMainList);
	}

	private void handleError() {
		fragmentMenuMain.showErrorView();
	}
}
