/*
 * Builds the JSON order payload sent at checkout from two cart objects kept in Preferences. The
 * constructor loads the final cart (buyer, payment and delivery data) and the shopping cart
 * (products and menus) once, so later changes to Preferences are not seen by an existing instance.
 * prepareShoppingCart is the entry point: it nests the cart object from getShoppingCart under
 * "pedido" and the buyer object from getUser under "usuario". Any JSONException is reported to
 * Crashlytics instead of thrown, so callers get a partly filled object.
 */
package com.evvidex.app.utils;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.FinalShoppingCart;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.preferences.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order {

    private static final String ID_USER = "id_usuario";
    private static final String NAME = "nombre";
    private static final String ADDRESS = "direccion";
    private static final String EMAIL = "email";
    private static final String PHONE = "telefono";
    private static final String SIGN = "firma";
    private static final String PRODUCT = "productos";
    private static final String ID_PRODUCT = "id_producto";
    private static final String QUANTITY = "cantidad";
    private static final String MENUS = "menus";
    private static final String TOTAL = "total";
    private static final String ID_MENUS = "id_menu";
    private static final String PAY_TYPE = "tipo_pago";
    private static final String TOKEN_STRIPE = "token_stripe";
    private static final String DATE = "fecha";
    private static final String HOUR = "hora";
    private static final String OBSERVATION = "observacion";
    private static final String USER = "usuario";
    private static final String ORDER = "pedido";

    /**
     * Buyer, signature, payment, date and observation data; read by prepareShoppingCart, getUser
     * and getPaymentType.
     */
    private FinalShoppingCart finalShoppingCart;
    /**
     * Source of the product list, the selected menus and the total price used by getShoppingCart.
     */
    private ShoppingCart shoppingCart;
    private Activity activity;

    /**
     * getInfo runs before the activity field is set; it uses the argument directly, so the order
     * does not matter.
     */
    public Order(Activity activity) {
        getInfo(activity);
        this.activity = activity;
    }

    /**
     * Puts are done in sequence, so if one throws, the keys after it are left out of the returned
     * object.
     */
    public JSONObject prepareShoppingCart() {
        JSONObject mainJsonObject = new JSONObject();
        try {
            mainJsonObject.put(ORDER,getShoppingCart());
            mainJsonObject.put(SIGN,finalShoppingCart.getSing());
            mainJsonObject.put(USER,getUser());
            mainJsonObject.put(PAY_TYPE,finalShoppingCart.getPayType());
            mainJsonObject.put(TOKEN_STRIPE,finalShoppingCart.getTokenStripe());
            mainJsonObject.put(OBSERVATION, finalShoppingCart.getObservation());
            mainJsonObject.put(DATE,finalShoppingCart.getDate());
            mainJsonObject.put(HOUR, finalShoppingCart.getHourRange());
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return mainJsonObject;
    }

    /**
     * Counter that gives each selected menu its number, starting at 1, written as a string in
     * id_menu.
     */
    private JSONObject getShoppingCart() {
        JSONObject shoppingCartJsonObject = new JSONObject();
        int order = 1;
        try {

            //PRODUCTOS
            JSONArray jsonArrayProducts = new JSONArray();

            // Each product becomes one object with its count and id; an empty list still yields an
            // empty "productos" array.
            for (Product product : shoppingCart.getProductList()) {
                JSONObject productJSONObject = new JSONObject();
                productJSONObject.put(QUANTITY, product.getNumberOfProduct());
                productJSONObject.put(ID_PRODUCT, product.getProductId());
                jsonArrayProducts.put(productJSONObject);
            }
            shoppingCartJsonObject.put(PRODUCT,jsonArrayProducts);

            JSONArray jsonArrayTodaysMenus = new JSONArray();

            // Each menu becomes its own array rather than flat entries, so the receiver can group
            // plates by menu. For example, two menus give [[plate1, plate2, dessert], [plate1,
            // plate2]] with id_menu "1" and "2" when only the first has a dessert.
            for (TodaysMenuSelected menusSelected : shoppingCart.getTodaysMenuSelectedList()) {


                    JSONArray jsonArrayTodaysMenu = new JSONArray();

                    JSONObject json1 = new JSONObject();
                    json1.put(ID_MENUS, String.valueOf(order));
                    // Every plate in a menu repeats the menu count, so ordering 3 menus gives
                    // cantidad "3" on each of its entries.
                    json1.put(QUANTITY, String.valueOf(menusSelected.getNumberOfMenus()));
                    json1.put(ID_PRODUCT, menusSelected.getFirstPlate().getProductId());
                    jsonArrayTodaysMenu.put(json1);

                    JSONObject json2 = new JSONObject();
                    json2.put(ID_MENUS, String.valueOf(order));
                    json2.put(QUANTITY, String.valueOf(menusSelected.getNumberOfMenus()));
                    json2.put(ID_PRODUCT, menusSelected.getSecondPlate().getProductId());
                    jsonArrayTodaysMenu.put(json2);

                    // The dessert is optional, so a menu array has two entries without it and
                    // three with it; both plates are read without a null check.
                    if (menusSelected.getDessert()!=null) {
                        JSONObject json3 = new JSONObject();
                        json3.put(ID_MENUS, String.valueOf(order));
                        json3.put(QUANTITY, String.valueOf(menusSelected.getNumberOfMenus()));
                        json3.put(ID_PRODUCT, menusSelected.getDessert().getProductId());
                        jsonArrayTodaysMenu.put(json3);
                    }

                jsonArrayTodaysMenus.put(jsonArrayTodaysMenu);
                // Increased after each menu, so numbers follow the list order.
                order++;

            }
            shoppingCartJsonObject.put(MENUS, jsonArrayTodaysMenus);

            // The total is sent as a string, as are the menu numbers and counts, while product
            // counts keep their own type.
            shoppingCartJsonObject.put(TOTAL, String.valueOf(shoppingCart.getTotalPrice()));

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return shoppingCartJsonObject;
    }

    /**
     * Buyer details are grouped under their own object, which prepareShoppingCart stores under
     * "usuario".
     */
    private JSONObject getUser() {
        JSONObject mainJsonObject = new JSONObject();
        try {
            mainJsonObject.put(ID_USER, finalShoppingCart.getId_user());
            mainJsonObject.put(NAME, finalShoppingCart.getName());
            mainJsonObject.put(ADDRESS, finalShoppingCart.getAddress());
            mainJsonObject.put(EMAIL, finalShoppingCart.getEmail());
            mainJsonObject.put(PHONE, finalShoppingCart.getPhone());
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return mainJsonObject;
    }


    private void getInfo(Activity activity) {
        Preferences preferences = Preferences.getInstance();
        finalShoppingCart = preferences.getFinalShoppingCart(activity);
        shoppingCart = preferences.getShoppingCard(activity);
    }

    /**
     * Reads from the cart loaded at construction, not from current Preferences.
     */
    public String getPaymentType() {
        return finalShoppingCart.getPayType();
    }

}
