package app.util;

import java.util.Arrays;
import java.util.List;

public class NullChecks {

    private NullChecks() {
        // utility class
    }

    /**
     * Exceptions thrown from this class are easier to debug if the leading element of the stack trace is the
     * calling location.  This function will remove the elements belonging to this class.
     * @param e exception to be trimmed
     * */
    private static <T extends Throwable> T trimStackTrace(T e) {
        // Drops every frame up to and including the last one from this class, so the trace starts
        // at the caller of checkNotNull. If no frame matches, topStart stays -1 and the whole
        // trace is kept.
        StackTraceElement[] elements = e.getStackTrace();
        int len = elements.length;
        int topStart = -1;

        // find the last frame that belongs to this class
        for (int i = 0; i < len; ++i) {
            if (NullChecks.class.getName().equals(elements[i].getClassName()))
                topStart = i;
        }

        List<StackTraceElement> elementsList = Arrays.asList(elements);
        // subList starts one past the last frame of this class. An exception created here always
        // has at least one such frame, so this range is never empty at the bottom.
        List<StackTraceElement> newList = elementsList.subList(topStart + 1, len);
        e.setStackTrace(newList.toArray(new StackTraceElement[newList.size()]));
        return e;
    }

    /**
     * Checks if a given {@code subject} is not null, otherwise throws an {@link IllegalArgumentException}.
     */
    public static void checkNotNull(Object subject, String paramName) {
        // Only null is rejected. Any other value, including an empty string, passes.
        if (subject == null)
            throwParameterNull(paramName);
    }

    /**
     * Throws an {@link IllegalArgumentException} with the appropriate message when some part
     * of the code detects that a parameter is unexpectedly null.
     * @param paramName the name of the parameter
     */
    private static void throwParameterNull(String paramName) {
        StackTraceElement elements[] = Thread.currentThread().getStackTrace();
        // Index 3 is fixed by the call chain getStackTrace, throwParameterNull, checkNotNull and
        // then the caller. Adding or removing a call level in between would name the wrong method
        // in the message.
        StackTraceElement topElement = elements[3];

        String stackMethodName = topElement.getMethodName();
        String stackMethodClass = topElement.getClassName();

        throw trimStackTrace(new IllegalArgumentException("Parameter specified as non-null is null: method " + stackMethodClass + "." + stackMethodName + ", parameter " + paramName));
    }

}
