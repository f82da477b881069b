/*
 * Text element with a font size and a font colour, whose bounds are read from the shared JSON
 * keys.
 */
package com.jallelor.sdk.overlay;

import com.jallelor.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TextLabel extends Element {
    private String text;
    private float fontSize;
    private int fontColour;

    public TextLabel(JSONObject json) throws JSONException {
        super(json);

        // optString gives an empty string when "c" is absent, whereas getJSONArray throws
        // JSONException if font_colour is absent.
        text = json.optString("c");
        fontSize = JsonUtils.getFloat(json, "font_size");
        fontColour = JsonUtils.parseColour(json.getJSONArray("font_colour"));
    }

    public float getFontSize() {
        return fontSize;
    }

    public int getFontColour() {
        return fontColour;
    }

    public String getText() {
        return text;
    }
}
