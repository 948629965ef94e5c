/*
 * Builds a request signature of the form id@hash. The hash is SHA-256 over the URL, a fixed
 * secret, the user's token and the current minute, written as hex and lowercased.
 */
package com.evvidex.app.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evvidex.app.objects.Token;
import com.evvidex.app.objects.User;
import com.evvidex.app.preferences.Preferences;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Hmac {

    private static final String DEBUG_TAG = "Hmac";

    private static final String HMAC_PASSWORD = "HMAC_SECRET_PLACEHOLDER";

    private static final String INVITED = "invitado";

    public static String getHMAC(Activity activity, String url) {
        Preferences preferences = Preferences.getInstance();
        Token token = preferences.getToken(activity);
        User user = preferences.getUser(activity);
        String hmac;
        // With no client id, the fixed guest name stands in for both the id prefix and the token,
        // so a guest needs no stored token.
        if(TextUtils.isEmpty(user.getClientId())) {
            hmac = INVITED + "@" + bin2hex(getHash(url + HMAC_PASSWORD + INVITED + Date.getNowAllformat()));
        } else {
            // The minute-precision timestamp from Date.getNowAllformat means the same URL and
            // token give a different signature in the next minute.
            hmac = user.getClientId() + "@" + bin2hex(getHash(url + HMAC_PASSWORD + token.getToken() + Date.getNowAllformat()));
        }
        return hmac.toLowerCase();
    }

    private static byte[] getHash(String url) {

        MessageDigest digest=null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e1) {
            FirebaseCrashlytics.getInstance().recordException(e1);
        }
        if(digest != null) {
            digest.reset();
            // String.getBytes encodes with the platform default charset.
            return digest.digest(url.getBytes());
        }
        return null;

    }

    private static String bin2hex(byte[] data) {
        // The width is two hex digits per byte with zero padding, so a 32-byte SHA-256 digest
        // always gives 64 characters, even when its leading bytes are zero.
        return String.format("%0" + (data.length*2) + "X", new BigInteger(1, data));
    }
}
