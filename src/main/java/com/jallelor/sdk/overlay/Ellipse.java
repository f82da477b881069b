/*
 * Ellipse read entirely from JSON, with its bounds and styling parsed by StyledShape.
 */
package com.jallelor.sdk.overlay;

import org.json.JSONException;
import org.json.JSONObject;

public class Ellipse extends StyledShape {
    public Ellipse(JSONObject json) throws JSONException {
        super(json);
    }
}
