package com.evvidex.app.objects.postalcode;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a postal code check: whether the code is served, its place and the restaurants
 * that deliver there.
 */
public class PostalCode {

    private boolean success;
    private String location, postalCode, errorDescription;
    private List<Restaurant> restaurants = new ArrayList<Restaurant>();

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void addRestaurant(Restaurant restaurant) {
        restaurants.add(restaurant);
    }

    /**
     * Null when there is no restaurant at that position.
     */
    public Restaurant getRestaurant(int position) {
        return position >= 0 && position < restaurants.size() ? restaurants.get(position) : null;
    }
}
