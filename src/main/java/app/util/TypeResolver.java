/*
 * Looks up a class's TypeMarker through TypeRegistry's static get.
 */
package app.util;

import app.types.TypeMarker;

public class TypeResolver {

    public TypeMarker resolve(Class type) {
        return TypeRegistry.get(type);
    }

}
