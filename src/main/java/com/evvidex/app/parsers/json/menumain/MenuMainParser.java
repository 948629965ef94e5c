/*
 * Converts the "rows" array of a server JSON response into a list of MenuMain items, one per row
 * in array order. It does not look at a "success" key; the response only needs a "rows" array. The
 * list is created in the constructor and parseResponse appends to it, so getMenuMainList is read
 * after parseResponse returns true. A JSONException is logged, reported to Crashlytics and makes
 * parseResponse return false.
 */
package com.evvidex.app.parsers.json.menumain;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.menumain.MenuMain;
import com.evvidex.app.utils.Text;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuMainParser {

    // Debug tag
    private static final String DEBUG_TAG = "MenuMainParser";

    // Response fields
    private static final String ROWS = "rows";
    private static final String ID = "id_categoria";
    private static final String NAME = "nombre";
    private static final String NAME_FES = "nombre_fes";
    private static final String NAME_DES = "nombre_des";
    private static final String URL = "url";
    private static final String KEY_CAT = "key_cat";
    private static final String MENU = "menu";
    private static final String ONLY_DAY = "solo_dia";
    private static final String ORDER = "orden";
    private static final String VISIVILITY = "visible";
    private static final String ACTIV = "activo";
    private static final String PRICE = "precio_menu";

    // Context
    private Context context;

    // Json
    private JSONObject menuMainJson;

    // Menu main list
    private List<MenuMain> menuMainList;

    public MenuMainParser(Context context, JSONObject menuMainJson) {
        this.context = context;
        this.menuMainJson = menuMainJson;
        this.menuMainList = new ArrayList<>();
    }

    /**
     * Must be true before parseResponse runs, which uses the stored object directly.
     */
    public boolean isValidResponse() {
        return menuMainJson != null;
    }

    public boolean parseResponse() {
        try {
            // A missing or non-array "rows" throws here, leaving the list empty and returning
            // false.
            JSONArray rowsArray = menuMainJson.getJSONArray(ROWS);

            int objectCount = rowsArray.length();

            for (int i = 0; i < objectCount; i++) {

                JSONObject itemJson = rowsArray.getJSONObject(i);

                MenuMain item = new MenuMain();

                // The id is the only string field not passed through Text.handleNull.
                item.setId(itemJson.has(ID) ? itemJson.getString(ID) : "");
                item.setName(itemJson.has(NAME) ? Text.handleNull(itemJson.getString(NAME)) : "");
                item.setFes(itemJson.has(NAME_FES) ? Text.handleNull(itemJson.getString(NAME_FES)) : "");
                item.setDescription(itemJson.has(NAME_DES) ? Text.handleNull(itemJson.getString(NAME_DES)) : "");
                item.setUrl(itemJson.has(URL) ? Text.handleNull(itemJson.getString(URL)) : "");
                item.setKeyCat(itemJson.has(KEY_CAT) ? Text.handleNull(itemJson.getString(KEY_CAT)) : "");
                // A flag is set only when the value equals "SI" exactly, case-sensitive; "si" or
                // "NO" leave the setter uncalled, so the item keeps the value MenuMain starts
                // with. The same rule holds for solo_dia, visible and activo below.
                if(itemJson.has(MENU))
                    if(Text.handleNull(itemJson.getString(MENU)).equals("SI"))
                        item.setIsMenu(true);
                if(itemJson.has(ONLY_DAY))
                    if(Text.handleNull(itemJson.getString(ONLY_DAY)).equals("SI"))
                        item.setIsOnlyDay(true);
                item.setOrder(itemJson.has(ORDER) ? Text.handleNull(itemJson.getString(ORDER)) : "");
                if(itemJson.has(VISIVILITY))
                    if(Text.handleNull(itemJson.getString(VISIVILITY)).equals("SI"))
                        item.setVisible(true);
                if(itemJson.has(ACTIV))
                    if(Text.handleNull(itemJson.getString(ACTIV)).equals("SI"))
                        item.setIsActive(true);
                item.setPriceMenu(itemJson.has(PRICE) ? Text.handleNull(itemJson.getString(PRICE)) : "");


                // If a later row throws, the rows already added stay in the list even though
                // parseResponse returns false.
                menuMainList.add(item);
            }

            return true;

        } catch (JSONException e) {

            Log.e(DEBUG_TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }

    }

    /**
     * Each successful parseResponse call appends again, so calling it twice on one parser yields
     * every row twice.
     */
    public List<MenuMain> getMenuMainList() {
        return menuMainList;
    }


}
