package com.nursenote.utils_library;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the nursenote utils library: runs work off the main thread.
 */
public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * A thread of its own, for long work such as a payment call.
     */
    public static void runInBackground(Runnable runnable) {
        new Thread(runnable).start();
    }
}
