// Stand-in for the vendored globe renderer (com.ixlavan.maply): lines and areas read from GeoJSON, kept as rings of points in radians.
package com.ixlavan.maply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VectorObject {

    /** Each ring or line: its points in radians. */
    public final List<List<Point2d>> rings = new ArrayList<>();
    /** The properties of the features read. */
    public final List<JSONObject> attributes = new ArrayList<>();

    /** Reads a GeoJSON FeatureCollection, Feature or geometry; false when it holds no lines or areas. */
    public boolean fromGeoJSON(String json) {
        if (json == null) {
            return false;
        }
        try {
            readObject(new JSONObject(json));
        } catch (JSONException e) {
            rings.clear();
            return false;
        }
        return !rings.isEmpty();
    }

    private void readObject(JSONObject object) throws JSONException {
        String type = object.optString("type");
        if ("FeatureCollection".equals(type)) {
            JSONArray features = object.getJSONArray("features");
            for (int i = 0; i < features.length(); i++) {
                readObject(features.getJSONObject(i));
            }
        } else if ("Feature".equals(type)) {
            JSONObject properties = object.optJSONObject("properties");
            attributes.add(properties != null ? properties : new JSONObject());
            if (!object.isNull("geometry")) {
                readObject(object.getJSONObject("geometry"));
            }
        } else if ("GeometryCollection".equals(type)) {
            JSONArray geometries = object.getJSONArray("geometries");
            for (int i = 0; i < geometries.length(); i++) {
                readObject(geometries.getJSONObject(i));
            }
        } else if ("LineString".equals(type)) {
            rings.add(readPoints(object.getJSONArray("coordinates")));
        } else if ("Polygon".equals(type) || "MultiLineString".equals(type)) {
            readRings(object.getJSONArray("coordinates"));
        } else if ("MultiPolygon".equals(type)) {
            JSONArray polygons = object.getJSONArray("coordinates");
            for (int i = 0; i < polygons.length(); i++) {
                readRings(polygons.getJSONArray(i));
            }
        }
    }

    private void readRings(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            rings.add(readPoints(array.getJSONArray(i)));
        }
    }

    private static List<Point2d> readPoints(JSONArray coordinates) throws JSONException {
        List<Point2d> points = new ArrayList<>(coordinates.length());
        for (int i = 0; i < coordinates.length(); i++) {
            JSONArray c = coordinates.getJSONArray(i);
            points.add(Point2d.FromDegrees(c.getDouble(0), c.getDouble(1)));
        }
        return points;
    }
}
