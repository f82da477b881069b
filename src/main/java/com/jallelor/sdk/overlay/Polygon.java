/*
 * Polygon shape read from a JSON "points" array of [x, y] pairs. Unlike the other shapes, its
 * bounds are not read from JSON but computed as the axis-aligned box around the points, with angle
 * 0.
 */
package com.jallelor.sdk.overlay;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Polygon extends StyledShape {
    private List<PointF> points;

    public Polygon(JSONObject json) throws JSONException {
        // The points array is parsed here for the bounds and parsed again below for the stored
        // list, because the super call must come first.
        super(boundingBox(parsePoints(json, "points")), json);

        points = parsePoints(json, "points");
    }

    /**
     * Example: points (1,5), (4,2), (3,7) give min (1,2) and max (4,7), so the box is x 1, y 2,
     * width 3, height 5. An empty list makes get(0) throw.
     */
    private static BoundingBox boundingBox(List<PointF> points) {
        float maxX = points.get(0).x;
        float maxY = points.get(0).y;
        float minX = maxX;
        float minY = maxY;

        for (PointF p : points) {
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
        }

        return new BoundingBox(minX, minY, maxX - minX, maxY - minY, 0);
    }

    private static List<PointF> parsePoints(JSONObject json, String key) throws JSONException {
        List<PointF> points = new ArrayList<>();
        JSONArray pointsJSON = json.getJSONArray(key);

        for (int i = 0; i < pointsJSON.length(); i++) {
            // A missing coordinate in a pair becomes 0 through optDouble's default.
            points.add(new PointF((float) pointsJSON.optJSONArray(i).optDouble(0, 0),
                    (float) pointsJSON.optJSONArray(i).optDouble(1, 0)));
        }

        return points;
    }

    public List<PointF> getPoints() {
        return Collections.unmodifiableList(points);
    }
}
