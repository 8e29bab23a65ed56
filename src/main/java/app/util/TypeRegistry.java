/*
 * Maps each class to one anonymous marker, made on its first register call and returned by every
 * later one; get only looks up and gives null for a class never registered.
 */
package app.util;

import app.types.TypeMarker;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one marker per registered class.
 */
public class TypeRegistry {

    private static final Map<Class, TypeMarker> markers = new HashMap<Class, TypeMarker>();

    public static synchronized TypeMarker register(Class type) {
        TypeMarker marker = markers.get(type);
        if (marker == null) {
            marker = new TypeMarker() {};
            markers.put(type, marker);
        }
        return marker;
    }

    static synchronized TypeMarker get(Class type) {
        return markers.get(type);
    }
}
