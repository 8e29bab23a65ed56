package app.util;

import app.types.TypeMarker;

public class TypeResolver {

    public TypeMarker resolve(Class type) {
        // Always returns null, whatever type is passed.
        return null;
    }

}
