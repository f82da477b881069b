/*
 * Stores a box's position, size and rotation angle as floats that have no setters, set once from
 * explicit values or from a JSON object.
 */
package com.jallelor.sdk.overlay;

import com.jallelor.sdk.utils.JsonUtils;

import org.json.JSONObject;

public class BoundingBox {
    private float x, y, width, height, angle;

    public BoundingBox(float x, float y, float width, float height, float angle) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getX() {
        return x;
    }
    public float getY() {
        return y;
    }

    /**
     * Each key falls back to 0 through optFloat; Element's JSON constructor calls this, so an
     * element's bounds come from its own top-level keys.
     */
    public BoundingBox(JSONObject json) {
        x = JsonUtils.optFloat(json, "x", 0);
        y = JsonUtils.optFloat(json, "y", 0);
        width = JsonUtils.optFloat(json, "width", 0);
        height = JsonUtils.optFloat(json, "height", 0);
        angle = JsonUtils.optFloat(json, "angle", 0);
    }
}
