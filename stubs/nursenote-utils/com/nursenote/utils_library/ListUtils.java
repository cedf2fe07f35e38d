package com.nursenote.utils_library;

import java.util.List;

/**
 * Stand-in for the nursenote utils library: null-safe list checks.
 */
public class ListUtils {

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
