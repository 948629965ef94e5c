package com.evvidex.app.objects;

/**
 * A stored payment card: the server's id, the masked number and the brand ("VISA", "MasterCard").
 */
public class Card {

    private String id, number, type = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
