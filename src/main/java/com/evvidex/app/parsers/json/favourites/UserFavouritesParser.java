/*
 * Turns a server JSON reply of past orders into Favourites objects. Callers build the parser with
 * the reply, check isValidResponse (parseResponse dereferences the JSON without a null check),
 * call parseResponse, then read getFavouritesList. Each order becomes one Favourites holding its
 * loose plates as Products and its menus as TodaysMenuSelected objects, whose dishes are sorted
 * into first, second or dessert slots. getProduct builds every Product, whether it comes from a
 * loose plate or a menu dish.
 */
package com.evvidex.app.parsers.json.favourites;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.favourites.Favourites;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.utils.Text;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFavouritesParser {

    private static final String DEBUG_TAG = "UserfavouritesParser";

    private Context context;

    private JSONObject userfavouritesJson;
    private List<Favourites> favouritesList;

    private static final String SUCCESS     = "success";
    /**
     * These are the JSON keys the server uses. NAME and PRODUCT_NAME share one key, read at order
     * level and at product level.
     */
    private static final String PRODUCTS 	= "productos";
    private static final String MENUS 	    = "menus";
    private static final String PLATES 	    = "platos";
    private static final String DATE 	    = "fecha";
    private static final String ORDERS 	    = "pedidos";
    private static final String ORDER_ID 	= "id_pedido";
    private static final String ORDER_DATE 	= "fecha_pedido";
    private static final String RESTAURANT  = "restaurante";
    private static final String MENU_GROUP  = "grupo_menu";
    private static final String KEY_CAT 	= "key_cat";
    private static final String MENU 	    = "menu";
    private static final String TYPE 	    = "tipo";
    private static final String NAME 	    = "nombre";
    private static final String PICTURE     = "foto";
    private static final String PRODUCT_ID  = "id_producto";
    private static final String CATEGORI_ID = "id_categoria";
    private static final String TYPE_PRODUCT_ID = "id_tipo";
    private static final String FEATURED    = "destacado";
    private static final String FIRST_SECOND = "primero_segundo";
    private static final String DESCRIPTION  = "descripcion";
    private static final String PRICE    = "precio";
    private static final String IVA    = "iva";
    private static final String NUMBER = "cantidad";

    private static final String PRODUCT_NAME = "nombre";


    private static final String DISCOUNT   = "descuento";
    private static final String FAVOURITE  = "favorito";
    private static final String DELIVERED  = "entregado";
    /**
     * Flag-like fields arrive as strings and count as true only when they equal this exact value;
     * any other value, or a missing key, leaves the flag at the object's default.
     */
    private static final String YES = "si";
    private static final String FIRST = "primero";
    private static final String SECOND = "segundo";

    public UserFavouritesParser(Context context, JSONObject userfavouritesJson) {

        this.context = context;
        this.userfavouritesJson = userfavouritesJson;

        // The list is created once here and only ever appended to, so calling parseResponse twice
        // on the same parser adds every order a second time.
        this.favouritesList = new ArrayList<>();
    }

    /**
     * Only checks for null; it says nothing about the success flag or the shape of the data.
     */
    public boolean isValidResponse() {
        if (userfavouritesJson != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true both when orders were read and when success is missing or false, in which case
     * the list stays empty. It returns false only when a JSONException is thrown, and then the
     * list keeps any orders completed before the failure.
     */
    public boolean parseResponse() {

        try {

            if (userfavouritesJson.has(SUCCESS) && userfavouritesJson.getBoolean(SUCCESS)) {

                if (userfavouritesJson.has(ORDERS)) {
                    JSONArray orders = userfavouritesJson.getJSONArray(ORDERS);

                    for (int i = 0; i < orders.length(); i++) {

                        JSONObject order = orders.getJSONObject(i);

                        Favourites mFavourites = new Favourites();

                        mFavourites.setName(order.has(NAME) ? Text.handleNull(order.getString(NAME)) : "");

                        if (order.has(FAVOURITE) && order.getString(FAVOURITE).equals(YES)) {
                            mFavourites.setFavourite(true);
                        }
                        mFavourites.setRestaurant(order.has(RESTAURANT) ? Text.handleNull(order.getString(RESTAURANT)) : "");
                        mFavourites.setDateOrder(order.has(ORDER_DATE) ? Text.handleNull(order.getString(ORDER_DATE)) : "");
                        if (order.has(DELIVERED) && order.getString(DELIVERED).equals(YES)) {
                            mFavourites.setDelivered(true);
                        }

                        // getJSONObject and the getJSONArray calls below throw when their key is
                        // missing, so an order without productos, platos or menus aborts the whole
                        // parse rather than being skipped.
                        JSONObject platesAndMenus = order.getJSONObject(PRODUCTS);
                        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                        /////////////////////////////////// PLATOS INDEPENDIENTES ///////////////////////////////////////////////////////
                        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                        JSONArray plates = platesAndMenus.getJSONArray(PLATES);
                        for (int j = 0; j < plates.length(); j++) {

                            JSONObject plate = plates.getJSONObject(j);
                            // Written once per plate, so the order id ends up as the last plate's
                            // value, or an empty string if that plate lacks the key.
                            mFavourites.setIdOrder(plate.has(ORDER_ID) ? plate.getString(ORDER_ID) : "");
                            Product mProduct = getProduct(plate);
                            mFavourites.addProductToList(mProduct);
                        }
                        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                        /////////////////////////////////// MENUS //////////////////////////////////////////////////////////////////////
                        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                        JSONArray menus = platesAndMenus.getJSONArray(MENUS);
                        for (int k = 0; k < menus.length(); k++) {

                            JSONObject menu = menus.getJSONObject(k);

                            TodaysMenuSelected mTodaysMenuSelected = new TodaysMenuSelected();

                            mTodaysMenuSelected.setName(menu.has(MENU) ? Text.handleNull(menu.getString(MENU)) : "");
                            mTodaysMenuSelected.setMenuType(menu.has(TYPE) ? Text.handleNull(menu.getString(TYPE)) : "");
                            mTodaysMenuSelected.setKeyCat(menu.has(KEY_CAT) ? Text.handleNull(menu.getString(KEY_CAT)) : "");
                            // Integer.valueOf and Double.valueOf throw NumberFormatException,
                            // which is not a JSONException, so a non-numeric cantidad or precio
                            // escapes this method's catch. For example, cantidad "2" and precio
                            // "9.50" give two menus at 9.5; missing keys give 1 and 0.0.
                            mTodaysMenuSelected.setNumberOfMenus(menu.has(NUMBER) ? Integer.valueOf(menu.getString(NUMBER)) : 1);
                            mTodaysMenuSelected.setPrice(menu.has(PRICE) ? Double.valueOf(menu.getString(PRICE)) : 0.0);

                            JSONArray dishes = menu.getJSONArray(PRODUCTS);

                            for (int p = 0; p < dishes.length(); p++) {
                                JSONObject dish = dishes.getJSONObject(p);
                                // Dishes overwrite the order id set by the loose plates, so when
                                // any menu has dishes the final value comes from the last dish of
                                // the last menu.
                                mFavourites.setIdOrder(dish.has(ORDER_ID) ? dish.getString(ORDER_ID) : "");

                                Product mProduct = getProduct(dish);
                                // A dish whose primero_segundo is primero fills the first plate
                                // and segundo fills the second; anything else, including the empty
                                // string given when the key is missing, goes to dessert. If two
                                // dishes land in one slot, the later one replaces the earlier.
                                if(mProduct.getFirstSecond().equals(FIRST)){
                                    mTodaysMenuSelected.setFirstPlate(mProduct);
                                }else if(mProduct.getFirstSecond().equals(SECOND)){
                                    mTodaysMenuSelected.setSecondPlate(mProduct);
                                }else {
                                    mTodaysMenuSelected.setDessert(mProduct);
                                }
                            }
                            mFavourites.addMenuList(mTodaysMenuSelected);
                        }
                        favouritesList.add(mFavourites);
                    }
                }
            }

            return true;
        } catch (JSONException e) {
            Log.e(DEBUG_TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    public List<Favourites> getFavouritesList(){
        return favouritesList;
    }

    /**
     * Fills a Product field by field from one plate or dish object, using 1 for a missing quantity
     * and empty strings for missing text. A JSONException stops filling at the failing field, is
     * only logged, not sent to Crashlytics, and the partly filled Product is still returned, so
     * the caller never sees the error.
     */
    private Product getProduct(JSONObject productsJson){

        Product mProduct = new Product();

        try {
            // A non-numeric cantidad throws NumberFormatException here, which the catch below does
            // not handle.
            mProduct.setNumberOfProduct(productsJson.has(NUMBER) ? Integer.valueOf(productsJson.getString(NUMBER)) : 1);
            mProduct.setPictureUrl(productsJson.has(PICTURE) ? productsJson.getString(PICTURE) : "");
            mProduct.setProductId(productsJson.has(PRODUCT_ID) ? productsJson.getString(PRODUCT_ID) : "");
            mProduct.setCategoryId(productsJson.has(CATEGORI_ID) ? productsJson.getString(CATEGORI_ID) : "");
            mProduct.setTypeProductId(productsJson.has(TYPE_PRODUCT_ID) ? productsJson.getString(TYPE_PRODUCT_ID) : "");

            if (productsJson.has(FEATURED) && productsJson.getString(FEATURED).equals(YES)) {
                mProduct.setFeatured(true);
            }

            mProduct.setDate(productsJson.has(DATE) ? productsJson.getString(DATE) : "");
            mProduct.setFirstSecond(productsJson.has(FIRST_SECOND) ? productsJson.getString(FIRST_SECOND) : "");
            mProduct.setName(productsJson.has(PRODUCT_NAME) ? productsJson.getString(PRODUCT_NAME) : "");
            mProduct.setDescription(productsJson.has(DESCRIPTION) ? productsJson.getString(DESCRIPTION) : "");
            // Price and iva stay as strings here, unlike the menu price above, which is parsed to
            // a Double.
            mProduct.setPrice(productsJson.has(PRICE) ? productsJson.getString(PRICE) : "");
            mProduct.setIva(productsJson.has(IVA) ? productsJson.getString(IVA) : "");
        } catch (JSONException e) {
            Log.e(DEBUG_TAG, e.toString());
        }

        return mProduct;
    }
}
