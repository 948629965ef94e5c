package com.evvidex.app.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * An image loader for the user's avatar, whose requests carry the "hmac" header signed for the
 * avatar path. The hmac changes every minute, so each getInstance hands on the new one.
 */
public class ServerRequestAvatar {

    private static ServerRequestAvatar instance;
    private ImageLoader imageLoader;
    private String hmac;

    private ServerRequestAvatar(Context context) {
        imageLoader = new ImageLoader(ServerRequest.getInstance(context).getRequestQueue(),
                new ServerRequest.BitmapCache()) {
            @Override
            protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
                    ImageView.ScaleType scaleType, final String cacheKey) {
                final String signature = hmac;
                return new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        onGetImageSuccess(cacheKey, response);
                    }
                }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        onGetImageError(cacheKey, error);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("hmac", signature);
                        return headers;
                    }
                };
            }
        };
    }

    public static synchronized ServerRequestAvatar getInstance(Context context, String hmac) {
        if (instance == null) {
            instance = new ServerRequestAvatar(context);
        }
        instance.hmac = hmac;
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
