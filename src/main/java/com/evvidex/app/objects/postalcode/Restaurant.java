/*
 * Carries a restaurant's contact details, opening and order hours, menu prices, minimum order,
 * postal-code data and delivery days as one mutable bean. Every value is stored exactly as given
 * and returned unchanged, with no parsing or checks, so formats are whatever the code filling it
 * supplies.
 */
package com.evvidex.app.objects.postalcode;

public class Restaurant {

    /**
     * All of these start null. Schedule fields come in open/close pairs for weekdays and for
     * weekends; nothing here checks that a close time follows its open time, or that either is
     * set.
     */
    private String id, name, zone, address, city, phone, weekDayScheduleOpen, weekDayScheduleClose, weekendDayScheduleOpen, weekendDayScheduleClose;
    /**
     * Order hours and prices are strings too, so comparing or adding them needs the caller to
     * parse them. Each menu price exists in a plain form and a without-dessert form, for weekdays
     * and for weekends.
     */
    private String orderScheduleOpen, orderScheduleClose, menuWeekPrice, menuWeekPriceWithoutDessert, menuWeekendPrice, menuWeekendPriceWithoutDessert;
    /**
     * minimumOrder is kept as text like the prices; postalCode and postalCodeOrder are separate
     * values and neither is derived from the other.
     */
    private String minimumOrder, postalCode, postalCodeOrder, noAvailableTitle;
    /**
     * Stays null until setDistributionDays is called, so readers must handle a null array.
     */
    private int[] distributionDays;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWeekDayScheduleOpen() {
        return weekDayScheduleOpen;
    }

    public void setWeekDayScheduleOpen(String weekDayScheduleOpen) {
        this.weekDayScheduleOpen = weekDayScheduleOpen;
    }

    public String getWeekDayScheduleClose() {
        return weekDayScheduleClose;
    }

    public void setWeekDayScheduleClose(String weekDayScheduleClose) {
        this.weekDayScheduleClose = weekDayScheduleClose;
    }

    public String getWeekendDayScheduleOpen() {
        return weekendDayScheduleOpen;
    }

    public void setWeekendDayScheduleOpen(String weekendDayScheduleOpen) {
        this.weekendDayScheduleOpen = weekendDayScheduleOpen;
    }

    public String getWeekendDayScheduleClose() {
        return weekendDayScheduleClose;
    }

    public void setWeekendDayScheduleClose(String weekendDayScheduleClose) {
        this.weekendDayScheduleClose = weekendDayScheduleClose;
    }

    public String getOrderScheduleOpen() {
        return orderScheduleOpen;
    }

    public void setOrderScheduleOpen(String orderScheduleOpen) {
        this.orderScheduleOpen = orderScheduleOpen;
    }

    public String getOrderScheduleClose() {
        return orderScheduleClose;
    }

    public void setOrderScheduleClose(String orderScheduleClose) {
        this.orderScheduleClose = orderScheduleClose;
    }

    public String getMenuWeekPrice() {
        return menuWeekPrice;
    }

    public void setMenuWeekPrice(String menuWeekPrice) {
        this.menuWeekPrice = menuWeekPrice;
    }

    public String getMenuWeekPriceWithoutDessert() {
        return menuWeekPriceWithoutDessert;
    }

    public void setMenuWeekPriceWithoutDessert(String menuWeekPriceWithoutDessert) {
        this.menuWeekPriceWithoutDessert = menuWeekPriceWithoutDessert;
    }

    public String getMenuWeekendPrice() {
        return menuWeekendPrice;
    }

    public void setMenuWeekendPrice(String menuWeekendPrice) {
        this.menuWeekendPrice = menuWeekendPrice;
    }

    public String getMenuWeekendPriceWithoutDessert() {
        return menuWeekendPriceWithoutDessert;
    }

    public void setMenuWeekendPriceWithoutDessert(String menuWeekendPriceWithoutDessert) {
        this.menuWeekendPriceWithoutDessert = menuWeekendPriceWithoutDessert;
    }

    public String getMinimumOrder() {
        return minimumOrder;
    }

    public void setMinimumOrder(String minimumOrder) {
        this.minimumOrder = minimumOrder;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPostalCodeOrder() {
        return postalCodeOrder;
    }

    public void setPostalCodeOrder(String postalCodeOrder) {
        this.postalCodeOrder = postalCodeOrder;
    }

    public String getNoAvailableTitle() {
        return noAvailableTitle;
    }

    public void setNoAvailableTitle(String noAvailableTitle) {
        this.noAvailableTitle = noAvailableTitle;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this
     * restaurant's days too.
     */
    public int[] getDistributionDays() {
        return distributionDays;
    }

    /**
     * Keeps the caller's array by reference, so later edits to that array by the caller show
     * through getDistributionDays.
     */
    public void setDistributionDays(int[] distributionDays) {
        this.distributionDays = distributionDays;
    }
}
