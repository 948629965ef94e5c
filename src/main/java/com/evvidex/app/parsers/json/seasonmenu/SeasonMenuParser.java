/*
 * Turns a JSON response whose "rows" array holds one object per dish into a list of Product
 * objects. Callers build it with the response, call isValidResponse, then parseResponse, then
 * getSeasonMenuList. parseResponse reads the JSON with no null check and only catches
 * JSONException, so a null response must be filtered out first. The list is shared between
 * parseResponse and the getter and stays null until parseResponse runs.
 */
package com.evvidex.app.parsers.json.seasonmenu;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeasonMenuParser {

    private static final String DEBUG_TAG = "SeasonMenuParser";
    private static final String ROWS = "rows";
    private static final String TYPE_PRODUCT = "tipo_plato";
    private static final String PRODUC_ID = "id_producto";
    private static final String CATEGORI_ID = "id_categoria";
    private static final String TYPE_PRODUCT_ID = "id_tipo";
    private static final String FEATURED = "destacado";
    private static final String DATE = "fecha";
    private static final String FIRST_SECOND = "primero_segundo";
    private static final String NAME = "nombre";
    private static final String DESCRIPTION = "descripcion";
    private static final String PRICE = "precio";
    private static final String IVA = "iva";
    private static final String DISCOUNT = "descuento";
    private static final String PICTURE = "foto";


    /**
     * Response given at construction; may be null, which isValidResponse reports.
     */
    private JSONObject seasonMenuJson;
    /**
     * Replaced by a new list on every parseResponse call; null before the first call.
     */
    private List<Product> seasonMenuList;

    public SeasonMenuParser(JSONObject json) {
        this.seasonMenuJson = json;
    }

    public boolean isValidResponse() {
        return this.seasonMenuJson != null;
    }

    public boolean parseResponse() {

        try {
            // The list is created before any row is read, so a failure keeps earlier rows: if the
            // object at index 2 of five rows throws, the getter returns the two products from
            // indexes 0 and 1 while parseResponse returns false.
            seasonMenuList = new ArrayList<>();
            // A missing "rows" key, or one that is not an array, throws JSONException and ends
            // parsing with false.
            JSONArray seasonMenuArray = seasonMenuJson.getJSONArray(ROWS);

            int items = seasonMenuArray.length();
            for (int i = 0; i < items; i++) {
                JSONObject seasonMenuObject = seasonMenuArray.getJSONObject(i);
                Product seasonMenu = new Product();

                // Each key falls back to an empty string when absent, so a row without "nombre"
                // still yields a Product whose name is "".
                seasonMenu.setTypeProduct(seasonMenuObject.has(TYPE_PRODUCT) ? seasonMenuObject.getString(TYPE_PRODUCT) : "");
                seasonMenu.setProductId(seasonMenuObject.has(PRODUC_ID) ? seasonMenuObject.getString(PRODUC_ID) : "");
                seasonMenu.setCategoryId(seasonMenuObject.has(CATEGORI_ID) ? seasonMenuObject.getString(CATEGORI_ID) : "");
                seasonMenu.setTypeProductId(seasonMenuObject.has(TYPE_PRODUCT_ID) ? seasonMenuObject.getString(TYPE_PRODUCT_ID) : "");
                // Only the exact value "si" marks the product as featured; any other value, or no
                // key, leaves the flag as Product sets it.
                if (seasonMenuObject.has(FEATURED))
                    if (seasonMenuObject.getString(FEATURED).equals("si"))
                        seasonMenu.setFeatured(true);
                seasonMenu.setDate(seasonMenuObject.has(DATE) ? seasonMenuObject.getString(DATE) : "");
                seasonMenu.setFirstSecond(seasonMenuObject.has(FIRST_SECOND) ? seasonMenuObject.getString(FIRST_SECOND) : "");
                seasonMenu.setName(seasonMenuObject.has(NAME) ? seasonMenuObject.getString(NAME) : "");
                seasonMenu.setDescription(seasonMenuObject.has(DESCRIPTION) ? seasonMenuObject.getString(DESCRIPTION) : "");
                seasonMenu.setPrice(seasonMenuObject.has(PRICE) ? seasonMenuObject.getString(PRICE) : "");
                seasonMenu.setIva(seasonMenuObject.has(IVA) ? seasonMenuObject.getString(IVA) : "");
                seasonMenu.setDiscount(seasonMenuObject.has(DISCOUNT) ? seasonMenuObject.getString(DISCOUNT) : "");
                seasonMenu.setPictureUrl(seasonMenuObject.has(PICTURE) ? seasonMenuObject.getString(PICTURE) : "");

                seasonMenuList.add(seasonMenu);
            }

            return true;
        } catch (JSONException ex) {
            Log.e(DEBUG_TAG, ex.toString());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    public List<Product> getSeasonMenuList() {
        return seasonMenuList;
    }

}
