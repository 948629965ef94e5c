package com.evvidex.app.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, and the image loader that shares it with a small memory
 * cache.
 */
public class ServerRequest {

    private static ServerRequest instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    protected ServerRequest(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    public static synchronized ServerRequest getInstance(Context context) {
        if (instance == null) {
            instance = new ServerRequest(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    protected RequestQueue getRequestQueue() {
        return requestQueue;
    }

    static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache() {
            super(20);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
