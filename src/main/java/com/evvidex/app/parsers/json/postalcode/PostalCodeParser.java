/*
 * Builds a PostalCode from a postal code lookup response: the top-level error description,
 * location and code, plus one Restaurant per entry in "restaurantes" when "success" is true.
 * Hyphenated schedule strings are split by getHour into separate open and close values. Callers
 * check isValidResponse, call parseResponse, then read getPostalCode. Because any Exception is
 * caught, a null JSON or a runtime error makes parseResponse return false instead of throwing.
 */
package com.evvidex.app.parsers.json.postalcode;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.postalcode.PostalCode;
import com.evvidex.app.objects.postalcode.Restaurant;
import com.evvidex.app.utils.Text;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the postal code JSON response and its restaurants
 */
public class PostalCodeParser {

    /**
     * constants
     */
    private static final String LOCATION = "location";
    /**
     * The "cp" key is read both at the top level and inside each restaurant.
     */
    private static final String POSTAL_CODE = "cp";
    private static final String SUCCESS = "success";
    private static final String NO_AVAILABLE_TITLE = "texto_no_disponible";
    private static final String DISTRIBUTION_DAYS = "dias_reparto";
    private static final String ERROR_DESCRIPTION = "error_description";
    private static final String RESTAURANT = "restaurantes";
    private static final String POSTAL_CODE_ORDER = "cp_reparto";
    private static final String MENU_WEEKEND_PRICE_WITHOUT_DRESS = "menu_finde_sin_postre";
    private static final String MENU_WEEK_PRICE_WITHOUT_DRESS = "menu_dia_sin_postre";
    private static final String WEEKEND_DAY_SCHEDULE = "horario_fin_semana";
    private static final String MENU_WEEKEND_PRICE = "precio_menu_finde";
    private static final String MENU_WEEK_PRICE = "precio_menu";
    private static final String ID_RESTAURANT = "id_restaurante";
    private static final String MINIMUN_ORDER = "pedido_minimo";
    private static final String WEEK_DAY_SCHEDULE = "horario_lab";
    private static final String SCHEDULE_ORDER = "horario_entrega";
    private static final String NAME = "nombre";
    private static final String PHONE = "telefono";
    private static final String ADDRESS = "direccion";
    private static final String CITY = "ciudad";
    private static final String ZONE = "zona";
    private static final String DEBUG_TAG = "PostalCodeParser";
    /**
     * Indexes into a schedule split on "-": 0 is the part before the first hyphen, 1 the part
     * after it.
     */
    private static final int OPEN_HOUR = 0;
    private static final int CLOSE_HOUR = 1;

    /**
     * vars
     */
    private Context context;
    private JSONObject postalCodeJson;
    private PostalCode postalCode;

    public PostalCodeParser(Context _context, JSONObject _postalCodeJson) {
        context = _context;
        postalCodeJson = _postalCodeJson;
    }

    public boolean isValidResponse() {
        if (postalCodeJson != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean parseResponse() {
        try {
            // Created before any field is read, so getPostalCode returns an object even after a
            // failure, holding whatever fields were set before it.
            postalCode = new PostalCode(); // Assigned values

            postalCode.setErrorDescription(postalCodeJson.has(ERROR_DESCRIPTION) ? Text.handleNull(postalCodeJson.getString(ERROR_DESCRIPTION)) : "");
            postalCode.setLocation(postalCodeJson.has(LOCATION) ? Text.handleNull(postalCodeJson.getString(LOCATION)) : "");
            postalCode.setPostalCode(postalCodeJson.has(POSTAL_CODE) ? Text.handleNull(postalCodeJson.getString(POSTAL_CODE)) : "");
            // A missing key counts as false, while a non-boolean value throws and makes the method
            // return false.
            Boolean isSuccess = postalCodeJson.has(SUCCESS) && postalCodeJson.getBoolean(SUCCESS);
            postalCode.setSuccess(isSuccess);

            // On failure the restaurant list is left untouched and only the error description,
            // location and code are filled.
            if (isSuccess) {
                // On success "restaurantes" is required; if it is absent, getJSONArray throws and
                // the method returns false.
                JSONArray restaurants = postalCodeJson.getJSONArray(RESTAURANT);

                int i;
                int totalRestaurants = restaurants.length();
                // Restaurants are added in array order. A malformed entry stops the loop, keeping
                // the restaurants already added and returning false.
                for (i = 0; i < totalRestaurants; i++) {
                    JSONObject restaurantObject = restaurants.getJSONObject(i);

                    Restaurant _restaurant = new Restaurant();

                    _restaurant.setId(restaurantObject.has(ID_RESTAURANT) ? Text.handleNull(restaurantObject.getString(ID_RESTAURANT)) : "");
                    _restaurant.setName(restaurantObject.has(NAME) ? Text.handleNull(restaurantObject.getString(NAME)) : "");
                    _restaurant.setZone(restaurantObject.has(ZONE) ? Text.handleNull(restaurantObject.getString(ZONE)) : "");
                    _restaurant.setAddress(restaurantObject.has(ADDRESS) ? Text.handleNull(restaurantObject.getString(ADDRESS)) : "");
                    _restaurant.setCity(restaurantObject.has(CITY) ? Text.handleNull(restaurantObject.getString(CITY)) : "");
                    _restaurant.setPhone(restaurantObject.has(PHONE) ? Text.handleNull(restaurantObject.getString(PHONE)) : "");

                    // Each schedule is split twice, once per end. For a value reaching getHour as
                    // "13:00-16:00", open is "13:00" and close is "16:00". A missing key leaves
                    // both ends empty.
                    _restaurant.setWeekDayScheduleOpen(restaurantObject.has(WEEK_DAY_SCHEDULE) ? getHour(OPEN_HOUR, Text.handleNull(restaurantObject.getString(WEEK_DAY_SCHEDULE))) : "");
                    _restaurant.setWeekDayScheduleClose(restaurantObject.has(WEEK_DAY_SCHEDULE) ? getHour(CLOSE_HOUR, Text.handleNull(restaurantObject.getString(WEEK_DAY_SCHEDULE))) : "");

                    // Delivery hours are split the same way as the weekday schedule.
                    _restaurant.setOrderScheduleOpen(restaurantObject.has(SCHEDULE_ORDER) ? getHour(OPEN_HOUR, Text.handleNull(restaurantObject.getString(SCHEDULE_ORDER))) : "");
                    _restaurant.setOrderScheduleClose(restaurantObject.has(SCHEDULE_ORDER) ? getHour(CLOSE_HOUR, Text.handleNull(restaurantObject.getString(SCHEDULE_ORDER))) : "");

                    _restaurant.setWeekendDayScheduleOpen(restaurantObject.has(WEEKEND_DAY_SCHEDULE) ? getHour(OPEN_HOUR, Text.handleNull(restaurantObject.getString(WEEKEND_DAY_SCHEDULE))) : "");
                    _restaurant.setWeekendDayScheduleClose(restaurantObject.has(WEEKEND_DAY_SCHEDULE) ? getHour(CLOSE_HOUR, Text.handleNull(restaurantObject.getString(WEEKEND_DAY_SCHEDULE))) : "");

                    // Prices are kept as strings exactly as sent, with no numeric parsing.
                    _restaurant.setMenuWeekPrice(restaurantObject.has(MENU_WEEK_PRICE) ? Text.handleNull(restaurantObject.getString(MENU_WEEK_PRICE)) : "");
                    _restaurant.setMenuWeekPriceWithoutDessert(restaurantObject.has(MENU_WEEK_PRICE_WITHOUT_DRESS) ? Text.handleNull(restaurantObject.getString(MENU_WEEK_PRICE_WITHOUT_DRESS)) : "");

                    _restaurant.setMenuWeekendPrice(restaurantObject.has(MENU_WEEKEND_PRICE) ? Text.handleNull(restaurantObject.getString(MENU_WEEKEND_PRICE)) : "");
                    _restaurant.setMenuWeekendPriceWithoutDessert(restaurantObject.has(MENU_WEEKEND_PRICE_WITHOUT_DRESS) ? Text.handleNull(restaurantObject.getString(MENU_WEEKEND_PRICE_WITHOUT_DRESS)) : "");

                    _restaurant.setMinimumOrder(restaurantObject.has(MINIMUN_ORDER) ? Text.handleNull(restaurantObject.getString(MINIMUN_ORDER)) : "");

                    _restaurant.setPostalCode(restaurantObject.has(POSTAL_CODE) ? Text.handleNull(restaurantObject.getString(POSTAL_CODE)) : "");
                    _restaurant.setPostalCodeOrder(restaurantObject.has(POSTAL_CODE_ORDER) ? Text.handleNull(restaurantObject.getString(POSTAL_CODE_ORDER)) : "");

                    // Distribution days
                    if (restaurantObject.has(DISTRIBUTION_DAYS)) {
                        final JSONArray distributionDays = restaurantObject.getJSONArray(DISTRIBUTION_DAYS);
                        final int[] convertedDays = new int[distributionDays.length()];
                        int ai;
                        for (ai = 0; ai < convertedDays.length; ai++) {
                            // optInt converts numeric strings and yields 0 for anything else, so
                            // [1, "x", "3"] becomes {1, 0, 3}.
                            convertedDays[ai] = distributionDays.optInt(ai);
                        }
                        // Save the distribution days as an array
                        _restaurant.setDistributionDays( convertedDays );
                    }

                    _restaurant.setNoAvailableTitle(restaurantObject.has(NO_AVAILABLE_TITLE) ? Text.handleNull(restaurantObject.getString(NO_AVAILABLE_TITLE)) : "");

                    // A restaurant is added only after all its fields are parsed, so a failing
                    // entry is never partly added.
                    postalCode.addRestaurant(_restaurant);
                }
            }

            return true;

        } catch (Exception e) {
            // Logs the error and reports it to Crashlytics before signalling failure with false.
            Log.e(DEBUG_TAG, e.toString());
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }

    /**
     * Null only if parseResponse was never called.
     */
    public PostalCode getPostalCode() {
        return postalCode;
    }

    /**
     * Returns the piece at index after splitting on "-", or "" when there is no such piece.
     * Because split drops trailing empty strings, "13:00-" yields only "13:00" and its close is
     * "". For "-16:00", open is "" and close is "16:00". Pieces past the second, as in "a-b-c",
     * are ignored.
     */
    private String getHour(final int index, final String item) {
        final String[] listItem = item.split("-");

        // Guards against strings with fewer pieces than the requested index, including values with
        // no hyphen.
        if (index < listItem.length) {
            return listItem[index];
        } else {
            return "";
        }
    }
}
