/*
 * Parses a server reply into the products available for re-choosing a cart item's plate. It uses
 * the same parser as today's menu, then fills the reselect fragment's list or shows its error on
 * the UI thread. Success depends on whether a product list came back.
 */
package com.evvidex.app.async.shoppingcart;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvidex.app.objects.Product;
import com.evvidex.app.parsers.json.todaysmenu.TodaysMenuParser;
import com.evvidex.app.ui.fragment.shoppingcart.FragmentReselectPlateShoppingCart;

import java.util.List;

import org.json.JSONObject;

public class TaskReselectPlateShoppingCartResponse extends AsyncTask<String, Integer, Boolean>{
	
	private FragmentReselectPlateShoppingCart fragmentReselectPlateShoppingCart;
	private Activity activity;
	private JSONObject response;
	private List<Product> productList;
		
	public TaskReselectPlateShoppingCartResponse(FragmentReselectPlateShoppingCart fragmentReselectPlateShoppingCart, JSONObject response) {
		this.fragmentReselectPlateShoppingCart = fragmentReselectPlateShoppingCart;
		activity = fragmentReselectPlateShoppingCart.getActivity();
		this.response = response;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		productList = parseResponse();
		// A null productList, from an invalid or unparsable reply, makes this false, which leads
		// to showError. A non-null empty list still goes to the list update.
		return productList != null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		if(result){
			fragmentReselectPlateShoppingCart.updateTodaysMenuListView(productList);
		} else {
			fragmentReselectPlateShoppingCart.showError();
		}	
	}

	/**
	 * Returns the parser's product list when validation and parsing both succeed, and null
	 * otherwise.
	 */
	private List<Product> parseResponse() {
		TodaysMenuParser parser = new TodaysMenuParser(response);
		if (parser.isValidResponse() && parser.parseResponse()){
            return parser.getProductList();
		}
        return null;
	}
}
