package com.nursenote.utils_library;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the nursenote utils library: a small fixed pool for queued background tasks.
 */
public class ThreadPoolUtils {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
