/*
 * Checks that checkNotNull's exception names the calling method and parameter and that its stack
 * trace starts at the caller, and that TypeResolver resolves only the registered marker.
 */
package app.util;

import static org.junit.Assert.*;

import app.types.TypeMarker;

import org.junit.Test;

public class UtilTest {

    void caller(Object subject) {
        NullChecks.checkNotNull(subject, "subject");
    }

    @Test
    public void checkNotNullNamesTheCallerAndStartsItsTraceThere() {
        caller("");
        try {
            caller(null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Parameter specified as non-null is null: method app.util.UtilTest.caller, parameter subject", e.getMessage());
            // Index 0 being caller means the checking method's own frame must not appear in the
            // trace.
            assertEquals("caller", e.getStackTrace()[0].getMethodName());
        }
    }

    @Test
    public void resolverReturnsTheRegisteredMarkerOnly() {
        TypeResolver resolver = new TypeResolver();
        assertNotNull(TypeMarker.registered);
        assertSame(TypeMarker.registered, resolver.resolve(TypeMarker.class));
        assertNull(resolver.resolve(String.class));
    }
}
