/*
 * Describes one chosen menu in an order: its name, category key, type and price, up to one first
 * plate, second plate and dessert, and how many of that menu were taken.
 */
package com.evvidex.app.objects.todaysmenu;

import com.evvidex.app.objects.Product;

public class TodaysMenuSelected {

    private String name, keyCat, menuType;
    /**
     * Starts at 1, so a new selection counts as one menu without a setter call.
     */
    private int numberOfMenus = 1;

    /**
     * Boxed Double, so it is null until setPrice is called, and unboxing it before then throws.
     */
    private Double price;

    private Product firstPlate, secondPlate, dessert;

    public int getNumberOfMenus() {
        return numberOfMenus;
    }

    public void setNumberOfMenus(int numberOfMenus) {
        this.numberOfMenus = numberOfMenus;
    }

    public void addOneMenu(){
        numberOfMenus += 1;
    }

    /**
     * Subtracts one with no lower bound; from 1 it gives 0 and then negatives, so callers decide
     * when to stop or drop the selection.
     */
    public void removeOneMenu(){
        numberOfMenus -= 1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyCat() {
        return keyCat;
    }

    public void setKeyCat(String keyCat) {
        this.keyCat = keyCat;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Product getFirstPlate() {
        return firstPlate;
    }

    public void setFirstPlate(Product firstPlate) {
        this.firstPlate = firstPlate;
    }

    public Product getSecondPlate() {
        return secondPlate;
    }

    public void setSecondPlate(Product secondPlate) {
        this.secondPlate = secondPlate;
    }

    public Product getDessert() {
        return dessert;
    }

    public void setDessert(Product dessert) {
        this.dessert = dessert;
    }
}
