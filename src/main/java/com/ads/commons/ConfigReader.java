/*
 * Reads typed values out of nested maps, such as parsed JSON, by walking a sequence of keys.
 * getValue does the walk and the typed getters convert what it finds; getString and the
 * default-taking getInt turn a missing or unusable value into the caller's default, while the
 * plain getInt throws.
 */
package com.ads.commons;

import java.util.List;
import java.util.Map;

/**
 * Reads typed values from nested config maps
 */
public class ConfigReader {
    /**
     * Any RuntimeException from the strict getInt, including a missing key or a wrong type,
     * becomes defaultValue.
     */
    public static int getInt(Map<String,?> config, int defaultValue, String... path) {
        try {
            return getInt(config, path);
        } catch(RuntimeException ex) {}

        return defaultValue;
    }

    /**
     * Accepts Integer, Double and Float (fractions truncated, so 2.9 gives 2) and strings that
     * parse after trimming, so " 42 " gives 42; anything else, or no value, logs the last key and
     * throws.
     */
    public static int getInt(Map<String,?> config, String...path) {
        Object ret = getValue(config, path);

        if (ret != null) {
            if (ret instanceof Integer) {
                return (Integer) ret;
            }

            if (ret instanceof Double) {
                return ((Double) ret).intValue();
            }

            if (ret instanceof Float) {
                return ((Float) ret).intValue();
            }

            if (ret instanceof String) {
                try {
                    return Integer.parseInt(((String) ret).trim());
                } catch (NumberFormatException nfe) {}
            }
        }

        Logger.error("Error, Invalid Integer : " + path[path.length - 1]);
        throw new RuntimeException("Invalid Integer config");
    }


    public static String getString(Map<String,?> config, String defaultValue, String... path) {
        String s = getStringOrNull(config, path);
        return s != null ? s : defaultValue;
    }


    public static String getStringOrNull(Map<String,?> config, String... path) {
        Object ret = getValue(config, path);

        if (ret != null) {
            if (ret instanceof String) {
                return (String) ret;
            }

            // Numbers are turned into text, so a stored 3.0 comes back as "3.0".
            if ((ret instanceof Integer) || (ret instanceof Double) || (ret instanceof Float) ) {
                return String.valueOf(ret);
            }
        }

        return null;
    }

    public static List<?> getList(Map<String,?> config, String... path) {
        Object ret = getValue(config, path);

        if (ret != null && ret instanceof List) {
            return (List)ret;
        }

        return null;
    }


    /**
     * Every key but the last must lead to another Map, otherwise the walk stops with null; the
     * last key's value is returned as found. For ("Data", "Interval") the result is
     * config.get("Data").get("Interval"). A null or empty root gives null.
     */
    private static Object getValue(Map<String,?> config, String...path) {
        int count = 0;

        Object ret = config;
        if (config == null || config.isEmpty()) return null;
        for (String pathKey : path) {
            ret = ((Map) ret).get(pathKey);
            count += 1;

            if (count == path.length) {
                break;
            }

            if (ret != null && ret instanceof Map) {
            } else {
                ret = null;
                config = null;
                break;
            }
        }

        return ret;
    }
}
