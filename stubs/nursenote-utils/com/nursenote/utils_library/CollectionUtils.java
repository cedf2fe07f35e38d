package com.nursenote.utils_library;

import java.util.Collection;

/**
 * Stand-in for the nursenote utils library: null-safe collection checks.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * True when index points at an element of collection.
     */
    public static boolean isValidIndex(Collection<?> collection, int index) {
        return collection != null && index >= 0 && index < collection.size();
    }
}
