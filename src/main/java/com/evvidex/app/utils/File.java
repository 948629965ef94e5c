/*
 * Reads a text asset into one string with its line breaks removed. On a null context, an empty
 * name or any read error, it returns whatever was read so far, which may be empty.
 */
package com.evvidex.app.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Utility class for file management
 */
public final class File {

    private static final String DEBUG_TAG = "File";

    private File() { }

    /**
     * Get file content from assets
     * @param context  Context
     * @param filename Filename
     * @return File content
     */
    public static String getFileFromAssets(Context context, String filename) {
        StringBuilder text = new StringBuilder();
        // A null context or an empty filename skips reading and returns an empty string.
        if (context != null && !TextUtils.isEmpty(filename)) {
            InputStream is = null;
            InputStreamReader isr = null;
            BufferedReader reader = null;
            try {
                is = context.getResources().getAssets().open(filename, AssetManager.ACCESS_UNKNOWN);
                isr = new InputStreamReader(is);
                reader = new BufferedReader(isr);
                String line;
                // readLine drops line terminators and nothing is appended in their place, so
                // "a\nb" comes back as "ab".
                while ((line = reader.readLine()) != null) {
                    text.append(line);
                }
            } catch (Exception e) {
                Log.e(DEBUG_TAG, e.toString());
            } finally {
                // The closes run in turn inside one try; an exception from one close skips the
                // ones after it and is only logged.
                try {
                    if (isr != null) {
                        isr.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                    Log.e(DEBUG_TAG, e.toString());
                }
            }
        }
        return text.toString();
    }
}
