/*
 * Element that carries a bitmap, taking its bounds from the shared JSON keys and its image from
 * the "img" key.
 */
package com.jallelor.sdk.overlay;

import android.graphics.Bitmap;

import com.jallelor.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageElement extends Element {
    private Bitmap bitmap;

    public ImageElement(JSONObject json) throws JSONException {
        super(json);

        this.bitmap = JsonUtils.getBitmap(json, "img");
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
