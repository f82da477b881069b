/*
 * Adds a stroke colour, a fill colour and a stroke width to an element, read from the JSON keys
 * stroke_colour, fill_colour and stroke_width. Both constructors parse these fields the same way
 * and differ only in where the bounds come from.
 */
package com.jallelor.sdk.overlay;

import androidx.annotation.ColorInt;

import com.jallelor.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StyledShape extends Element {
    @ColorInt
    private int strokeColour;
    @ColorInt
    private int fillColour;
    private float strokeWidth;

    /**
     * Used when a subclass computes its own bounds, as Polygon does. getJSONArray throws
     * JSONException if a colour key is missing.
     */
    public StyledShape(BoundingBox boundingBox, JSONObject json) throws JSONException {
        super(boundingBox);

        strokeColour = JsonUtils.parseColour(json.getJSONArray("stroke_colour"));
        fillColour = JsonUtils.parseColour(json.getJSONArray("fill_colour"));
        strokeWidth = JsonUtils.getFloat(json, "stroke_width");
    }

    @ColorInt
    public int getStrokeColour() {
        return strokeColour;
    }

    @ColorInt
    public int getFillColour() {
        return fillColour;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public StyledShape(JSONObject json) throws JSONException {
        super(json);

        strokeColour = JsonUtils.parseColour(json.getJSONArray("stroke_colour"));
        fillColour = JsonUtils.parseColour(json.getJSONArray("fill_colour"));
        strokeWidth = JsonUtils.getFloat(json, "stroke_width");
    }
}
