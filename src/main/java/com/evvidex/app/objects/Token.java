package com.evvidex.app.objects;

/**
 * The session token that signs requests, and the sign the server hands with it for orders.
 */
public class Token {

    private String token, sign;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
