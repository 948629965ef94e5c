/*
 * Holds one menu entry's data as a plain mutable bean: every field is set and read through its own
 * accessor pair, with no validation, derived values or links between fields.
 */
package com.evvidex.app.objects.menumain;

public class MenuMain {

    /**
     * All text fields are null until set, including order and priceMenu, which are kept as
     * strings, so any sorting or arithmetic on them needs parsing by the caller.
     */
    private String id, name, url, keyCat, fes, description, order, priceMenu;
    /**
     * The flags start false. Their setters are not named alike (setIsMenu, setIsOnlyDay and
     * setIsActive, but setVisible), so code that maps fields to setters by name must use these
     * exact forms.
     */
    private boolean isMenu, isOnlyDay, isVisible, isActive;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeyCat() {
        return keyCat;
    }

    public void setKeyCat(String keyCat) {
        this.keyCat = keyCat;
    }

    public String getFes() {
        return fes;
    }

    public void setFes(String fes) {
        this.fes = fes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMenu() {
        return isMenu;
    }

    public void setIsMenu(boolean menu) {
        isMenu = menu;
    }

    public boolean isOnlyDay() {
        return isOnlyDay;
    }

    public void setIsOnlyDay(boolean onlyDay) {
        isOnlyDay = onlyDay;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean active) {
        isActive = active;
    }

    public String getPriceMenu() {
        return priceMenu;
    }

    public void setPriceMenu(String priceMenu) {
        this.priceMenu = priceMenu;
    }
}
