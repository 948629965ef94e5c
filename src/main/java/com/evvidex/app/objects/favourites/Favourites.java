package com.evvidex.app.objects.favourites;

import com.evvidex.app.objects.Product;
import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;

import java.util.ArrayList;
import java.util.List;

/**
 * An order the user saved under a name, with its products and menus.
 */
public class Favourites {

    private String name, idOrder, restaurant, dateOrder;
    private boolean favourite, delivered;
    private List<Product> productList = new ArrayList<Product>();
    private List<TodaysMenuSelected> menuSelectedList = new ArrayList<TodaysMenuSelected>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdOrder() {
        return idOrder;
    }

    public void setIdOrder(String idOrder) {
        this.idOrder = idOrder;
    }

    public void setRestaurant(String restaurant) {
        this.restaurant = restaurant;
    }

    public void setDateOrder(String dateOrder) {
        this.dateOrder = dateOrder;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void addProductToList(Product product) {
        productList.add(product);
    }

    public List<TodaysMenuSelected> getMenuSelectedList() {
        return menuSelectedList;
    }

    public void addMenuList(TodaysMenuSelected todaysMenuSelected) {
        menuSelectedList.add(todaysMenuSelected);
    }
}
