/*
 * Turns a server reply into the list of season menu products on a worker thread, then fills the
 * season menu fragment's list or shows its error on the UI thread. Unlike the profile tasks, the
 * background result here reflects whether parsing produced a list.
 */
package com.evvidex.app.async.seasonmenu;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.objects.Product;
import com.evvidex.app.parsers.json.seasonmenu.SeasonMenuParser;
import com.evvidex.app.ui.fragment.seasonmenu.FragmentSeasonMenu;

import java.util.List;

import org.json.JSONObject;

public class TaskSeasonMenuResponse extends AsyncTask<String, Integer, Boolean>{
	
	private FragmentSeasonMenu fragmentSeasonMenu;
	private Activity activity;
	private JSONObject response;
	private List<Product> seasonMenuList;
		
	public TaskSeasonMenuResponse(FragmentSeasonMenu fragmentSeasonMenu, JSONObject response) {
		this.fragmentSeasonMenu = fragmentSeasonMenu;
		activity = fragmentSeasonMenu.getActivity();
		this.response = response;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		seasonMenuList = parseResponse();
		// A null list means validation or parsing failed, so this returns false and onPostExecute
		// calls showError. An empty but non-null list still counts as success.
		return seasonMenuList != null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(result){
			// seasonMenuList is set in doInBackground, which completes before onPostExecute runs.
			fragmentSeasonMenu.updateSeasonMenuListView(seasonMenuList);
		} else {
			fragmentSeasonMenu.showError();
		}	
	}

	/**
	 * Returns the parser's list only when the reply validates and parses, and null otherwise.
	 */
	private List<Product> parseResponse() {
		SeasonMenuParser parser = new SeasonMenuParser(response);
		if (parser.isValidResponse() && parser.parseResponse()){
            return parser.getSeasonMenuList();
		}
        return null;
	}
}
