/*
 * Builds a list of Product objects from the "rows" array of a server JSON response, copying each
 * present key into the matching setter and using an empty string for absent keys. Values are taken
 * as getString returns them, with no Text.handleNull step. The list is recreated at the start of
 * each parseResponse call, so the getter reflects only the latest parse. A JSONException is
 * logged, reported to Crashlytics and makes parseResponse return false.
 */
package com.evvidex.app.parsers.json.othermenu;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherMenusParser {

    // Debug tag
    private static final String DEBUG_TAG = "TodaysMenuParser";

    // Response fields
    private static final String ROWS = "rows";
    private static final String DATE = "fecha";
    private static final String TYPE_PRODUCT_ID = "id_tipo";
    private static final String CATEGORI_ID = "id_categoria";
    private static final String PRODUC_ID = "id_producto";
    private static final String TYPE_PRODUCT = "tipo_plato";
    private static final String NAME = "nombre";
    private static final String DESCRIPTION = "descripcion";
    private static final String PRICE = "precio";
    private static final String IVA = "iva";
    private static final String DISCOUNT = "descuento";
    private static final String FEATURED = "destacado";
    private static final String PICTURE = "foto";
    private static final String FIRST_SECOND = "primero_segundo";

    // Schedule json
    private JSONObject otherMenusJson;

    /**
     * Null until parseResponse has run at least once.
     */
    private List<Product> productList;


    public OtherMenusParser(JSONObject otherMenusJson) {
        this.otherMenusJson = otherMenusJson;
    }

    /**
     * Must be true before parseResponse, which reads the stored object directly.
     */
    public boolean isValidResponse() {
        return otherMenusJson != null;
    }

    public boolean parseResponse() {
        try {

            // Created before the array is read, so a response without "rows" leaves an empty list
            // rather than null.
            productList = new ArrayList<>();

            JSONArray rowsArray = otherMenusJson.getJSONArray(ROWS);

            int listLength = rowsArray.length();

            for (int i = 0; i < listLength; i++) {
                JSONObject rowJson = rowsArray.getJSONObject(i);

                Product product = new Product();
                // Every field goes through getString, so numeric JSON values such as a price come
                // back as their text form.
                product.setTypeProduct(rowJson.has(TYPE_PRODUCT) ? rowJson.getString(TYPE_PRODUCT) : "");
                product.setProductId(rowJson.has(PRODUC_ID) ? rowJson.getString(PRODUC_ID) : "");
                product.setCategoryId(rowJson.has(CATEGORI_ID) ? rowJson.getString(CATEGORI_ID) : "");
                product.setTypeProductId(rowJson.has(TYPE_PRODUCT_ID) ? rowJson.getString(TYPE_PRODUCT_ID) : "");
                // Featured is set only for lowercase "si" exactly, unlike the uppercase "SI"
                // checks in MenuMainParser; any other value leaves the Product's own default.
                if (rowJson.has(FEATURED))
                    if (rowJson.getString(FEATURED).equals("si"))
                        product.setFeatured(true);

                product.setDate(rowJson.has(DATE) ? rowJson.getString(DATE) : "");
                product.setFirstSecond(rowJson.has(FIRST_SECOND) ? rowJson.getString(FIRST_SECOND) : "");
                product.setName(rowJson.has(NAME) ? rowJson.getString(NAME) : "");
                product.setDescription(rowJson.has(DESCRIPTION) ? rowJson.getString(DESCRIPTION) : "");
                product.setPrice(rowJson.has(PRICE) ? rowJson.getString(PRICE) : "");
                product.setIva(rowJson.has(IVA) ? rowJson.getString(IVA) : "");
                product.setDiscount(rowJson.has(DISCOUNT) ? rowJson.getString(DISCOUNT) : "");
                product.setPictureUrl(rowJson.has(PICTURE) ? rowJson.getString(PICTURE) : "");

                // When a later row throws, products already added remain in the list returned by
                // getProductList.
                productList.add(product);
            }

            return true;

        } catch (JSONException e) {

            Log.e(DEBUG_TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);

            return false;
        }

    }

    public List<Product> getProductList() {
        return productList;
    }
}
