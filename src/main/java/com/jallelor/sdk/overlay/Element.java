/*
 * Base class for overlay elements, holding a bounding box that is either given directly or read
 * from the element's own JSON keys.
 */
package com.jallelor.sdk.overlay;

import org.json.JSONObject;

public abstract class Element {
    private BoundingBox bounds;

    public Element(BoundingBox bounds) {
        this.bounds = bounds;
    }

    public BoundingBox getBounds() {
        return bounds;
    }

    public Element(JSONObject json) {
        bounds = new BoundingBox(json);
    }
}
