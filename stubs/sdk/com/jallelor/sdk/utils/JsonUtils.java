// Stand-in for JsonUtils of the face/ID-verification SDK (com.jallelor.sdk.utils; the SDK is not
// served by any registry). Only the members the overlay classes call, written from those callers:
// numbers read as floats, colours given as [r, g, b] or [r, g, b, a] arrays of 0-255 components,
// images given as base64-encoded PNG/JPEG bytes.
package com.jallelor.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The number under key, or fallback when it is missing or not a number. */
    public static float optFloat(JSONObject json, String key, float fallback) {
        return (float) json.optDouble(key, fallback);
    }

    /** The number under key; throws JSONException when it is missing or not a number. */
    public static float getFloat(JSONObject json, String key) throws JSONException {
        return (float) json.getDouble(key);
    }

    /** An ARGB colour from [r, g, b] or [r, g, b, a]; alpha defaults to opaque. */
    public static int parseColour(JSONArray rgba) throws JSONException {
        if (rgba.length() != 3 && rgba.length() != 4) {
            throw new JSONException("colour needs 3 or 4 components: " + rgba);
        }
        int alpha = rgba.length() == 4 ? rgba.getInt(3) : 255;
        return Color.argb(alpha, rgba.getInt(0), rgba.getInt(1), rgba.getInt(2));
    }

    /**
     * Decodes the base64 image under key; throws JSONException when the key is missing or the text
     * is not base64, and returns null when the bytes are not an image.
     */
    public static Bitmap getBitmap(JSONObject json, String key) throws JSONException {
        byte[] bytes;
        try {
            bytes = Base64.decode(json.getString(key), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new JSONException("not base64: " + key);
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
