package com.evvidex.app.objects;

/**
 * A dish or product of the menu. Prices and the IVA rate (in percent) are kept as the server sends
 * them, as text. A new product counts one unit.
 */
public class Product {

    private String productId, categoryId, typeProduct, typeProductId, date, firstSecond, name;
    private String description, price, iva, discount, pictureUrl;
    private boolean featured;
    private int numberOfProduct = 1;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setTypeProduct(String typeProduct) {
        this.typeProduct = typeProduct;
    }

    public void setTypeProductId(String typeProductId) {
        this.typeProductId = typeProductId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFirstSecond() {
        return firstSecond;
    }

    public void setFirstSecond(String firstSecond) {
        this.firstSecond = firstSecond;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIva() {
        return iva;
    }

    public void setIva(String iva) {
        this.iva = iva;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public int getNumberOfProduct() {
        return numberOfProduct;
    }

    public void setNumberOfProduct(int numberOfProduct) {
        this.numberOfProduct = numberOfProduct;
    }

    public void addNumberOfProduct() {
        numberOfProduct++;
    }

    public void removeProduct() {
        numberOfProduct--;
    }
}
