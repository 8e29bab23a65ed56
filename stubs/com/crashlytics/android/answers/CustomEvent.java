// Stand-in for a Crashlytics Answers event: a name and its attributes, logged by Answers.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
    final String name;
    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public CustomEvent(String name) {
        this.name = name;
    }

    public void putCustomAttribute(String key, String value) {
        attributes.put(key, value);
    }
}
