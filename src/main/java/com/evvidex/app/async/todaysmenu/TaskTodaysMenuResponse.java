/*
 * Turns the JSON reply for today's menu into a product list off the main thread and hands the
 * outcome to the menu fragment. doInBackground runs the parse on a worker thread and stores the
 * list in productList. onPostExecute then reads that list on the main thread. A null list is the
 * single failure signal, and it routes to showError instead of a list update.
 */
package com.evvidex.app.async.todaysmenu;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.objects.Product;
import com.evvidex.app.parsers.json.todaysmenu.TodaysMenuParser;
import com.evvidex.app.ui.fragment.todaysmenu.FragmentTodaysMenu;

import java.util.List;

import org.json.JSONObject;

public class TaskTodaysMenuResponse extends AsyncTask<String, Integer, Boolean> {

	private FragmentTodaysMenu fragmentTodaysMenu;
	private Activity activity;
	private JSONObject response;
	private List<Product> productList;

	public TaskTodaysMenuResponse(FragmentTodaysMenu fragmentTodaysMenu,
			JSONObject response) {
		this.fragmentTodaysMenu = fragmentTodaysMenu;
		this.activity = this.fragmentTodaysMenu.getActivity();
		this.response = response;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// parseResponse returns null both for a reply that fails the validity check and for one
		// that fails to parse, so the two failures look alike here.
		productList = parseResponse();
		if (productList != null) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			// productList was set in doInBackground, which AsyncTask finishes before this method
			// runs, so the fragment gets the parsed list.
			fragmentTodaysMenu.updateTodaysMenuListView(productList);
		} else {
			fragmentTodaysMenu.showError();
		}
	}

	private List<Product> parseResponse() {
		// Parse the response
		TodaysMenuParser parser = new TodaysMenuParser(response);
		// The validity check runs before parsing, and getProductList is only read after
		// parseResponse reports success.
		if (parser.isValidResponse()) {
			if (parser.parseResponse()) {
				return parser.getProductList();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
