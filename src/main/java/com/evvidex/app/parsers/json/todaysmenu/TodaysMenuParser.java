/*
 * Converts a today's-menu JSON response into a list of Product objects, one per object in its
 * "rows" array. The expected order is constructor, isValidResponse, parseResponse, getProductList.
 * parseResponse dereferences the stored JSON without checking for null and catches only
 * JSONException, so a null response must be rejected first. The list field is shared by
 * parseResponse and the getter and is null until parsing starts.
 */
package com.evvidex.app.parsers.json.todaysmenu;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaysMenuParser {

    private static final String DEBUG_TAG = "TodaysMenuParser";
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
     * Response passed to the constructor; null is allowed and reported by isValidResponse.
     */
    private JSONObject todaysMenuJson;
    /**
     * Recreated by each parseResponse call; null before the first call.
     */
    private List<Product> productList;

    public TodaysMenuParser(JSONObject json) {
        this.todaysMenuJson = json;
    }

    public boolean isValidResponse() {
        return this.todaysMenuJson != null;
    }

    public boolean parseResponse() {

        try {
            // Created before the loop, so when a row fails the list keeps the rows already read: a
            // failure at index 1 of three rows leaves one product in the list while parseResponse
            // returns false.
            productList = new ArrayList<>();
            // A missing or non-array "rows" throws JSONException and parsing returns false with an
            // empty list.
            JSONArray scheduleArray = todaysMenuJson.getJSONArray(ROWS);

            int items = scheduleArray.length();
            for (int i = 0; i < items; i++) {
                JSONObject scheduleObject = scheduleArray.getJSONObject(i);
                Product product = new Product();

                // Every absent key becomes an empty string instead of an error, so a row lacking
                // "precio" produces a Product with price "".
                product.setTypeProduct(scheduleObject.has(TYPE_PRODUCT) ? scheduleObject.getString(TYPE_PRODUCT) : "");
                product.setProductId(scheduleObject.has(PRODUC_ID) ? scheduleObject.getString(PRODUC_ID) : "");
                product.setCategoryId(scheduleObject.has(CATEGORI_ID) ? scheduleObject.getString(CATEGORI_ID) : "");
                product.setTypeProductId(scheduleObject.has(TYPE_PRODUCT_ID) ? scheduleObject.getString(TYPE_PRODUCT_ID) : "");
                // The featured flag is set only when the value is exactly "si"; otherwise it keeps
                // the value Product starts with.
                if (scheduleObject.has(FEATURED))
                    if (scheduleObject.getString(FEATURED).equals("si"))
                        product.setFeatured(true);
                product.setDate(scheduleObject.has(DATE) ? scheduleObject.getString(DATE) : "");
                product.setFirstSecond(scheduleObject.has(FIRST_SECOND) ? scheduleObject.getString(FIRST_SECOND) : "");
                product.setName(scheduleObject.has(NAME) ? scheduleObject.getString(NAME) : "");
                product.setDescription(scheduleObject.has(DESCRIPTION) ? scheduleObject.getString(DESCRIPTION) : "");
                product.setPrice(scheduleObject.has(PRICE) ? scheduleObject.getString(PRICE) : "");
                product.setIva(scheduleObject.has(IVA) ? scheduleObject.getString(IVA) : "");
                product.setDiscount(scheduleObject.has(DISCOUNT) ? scheduleObject.getString(DISCOUNT) : "");
                product.setPictureUrl(scheduleObject.has(PICTURE) ? scheduleObject.getString(PICTURE) : "");

                productList.add(product);
            }

            return true;
        } catch (JSONException ex) {
            Log.e(DEBUG_TAG, ex.toString());
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    public List<Product> getProductList() {
        return productList;
    }
}
