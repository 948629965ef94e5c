package com.evvidex.app.objects.menumain;

/**
 * The main menu's cover: a picture and its phrase.
 */
public class Cover {

    private String coverId, restaurantId, pictureUrl, description;

    public void setCoverId(String coverId) {
        this.coverId = coverId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
