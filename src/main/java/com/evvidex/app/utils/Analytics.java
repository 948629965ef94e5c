package com.evvidex.app.utils;

import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.ShoppingCart;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;

/**
 * Hooks for analytics events; all of them are currently no-ops
 */
public final class Analytics {

    /**
     * Attribute names and values, including the ISO 4217 currency code EUR. Every hook body is
     * empty, so calls have no effect whatever they are passed, null included.
     */
    private static final String STATUS_CODE = "StatusCode";
    private static final String BODY = "body";
    private static final String EUR = "EUR";
    private static final String ORDER_ERROR = "Order Error";

    /**
     * Error event hook
     * @param code Status code
     * @param body Error description
     */
    public static void ErrorEvent(String code, String body) {

    }

    /**
     * Error event hook
     */
    public static void ErrorEvent() {

    }

    /**
     * Purchase event hook
     */
    public static void purchaseEvent(boolean isOk, Double totalPrice) {

    }

    /**
     * Started checkout event hook
     */
    public static void startCheckoutEvent(ShoppingCart shoppingCart) {

    }

    /**
     * Product added to cart event hook
     */
    public static void AddToCartEvent(Product product) {

    }

    /**
     * Product added to cart event hook
     */
    public static void AddToCartEvent(TodaysMenuSelected product) {

    }

    /**
     * User login event hook
     */
    public static void loginEvent(boolean isUserLoggedNow) {

    }

    /**
     * User sign up event hook
     */
    public static void signUpEvent(boolean isUserLoggedNow) {

    }
}
