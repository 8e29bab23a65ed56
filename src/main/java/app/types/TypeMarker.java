/*
 * Generic marker interface whose constant holds TypeRegistry.register's result for itself.
 */
package app.types;

import app.util.TypeRegistry;

public interface TypeMarker<T> {
    TypeMarker registered = TypeRegistry.register(TypeMarker.class);
}
