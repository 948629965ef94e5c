package com.evvidex.app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.objects.Token;
import com.evvidex.app.objects.User;
import com.evvidex.app.objects.postalcode.Restaurant;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.google.gson.Gson;

/**
 * Keeps the app's objects in SharedPreferences as JSON, one key each. Every read builds a fresh
 * copy, so a change reaches the store only through setPreference. A getter never returns null:
 * with nothing stored it gives a new, empty object.
 */
public class Preferences {

    private static final String PREFERENCES_NAME = "evvidex_preferences";
    private static Preferences instance;
    private final Gson gson = new Gson();

    private Preferences() {

    }

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public void setPreference(Context context, String key, Object value) {
        getSharedPreferences(context).edit().putString(key, gson.toJson(value)).apply();
    }

    public void setPreference(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public int getPreferenceInt(Context context, String key, int defaultValue) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public User getUser(Context context) {
        return get(context, "user_profile", User.class);
    }

    public Token getToken(Context context) {
        return get(context, "token", Token.class);
    }

    public Restaurant getRestaurant(Context context) {
        return get(context, "restaurant", Restaurant.class);
    }

    public FinalShoppingCart getFinalShoppingCart(Context context) {
        return get(context, "final_shopping_card", FinalShoppingCart.class);
    }

    public ShoppingCart getShoppingCard(Context context) {
        return get(context, "shopping_card", ShoppingCart.class);
    }

    public TodaysMenuSelected getTodaysMenuSelected(Context context) {
        return get(context, "today_menu_selected", TodaysMenuSelected.class);
    }

    public void clearShoppingCard(Context context) {
        remove(context, "shopping_card");
    }

    public void clearTodaysMenuSelected(Context context) {
        remove(context, "today_menu_selected");
    }

    public void clearUser(Context context) {
        remove(context, "user_profile");
    }

    private <T> T get(Context context, String key, Class<T> type) {
        String json = getSharedPreferences(context).getString(key, null);
        if (json != null) {
            return gson.fromJson(json, type);
        }
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void remove(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
