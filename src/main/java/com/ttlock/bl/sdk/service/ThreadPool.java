package com.ttlock.bl.sdk.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads that blocking work, such as HTTP calls, runs on.
 */
public class ThreadPool {

    /**
     * Cached pool: idle threads are reused, and new ones are made without limit while all are
     * busy.
     */
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return threadPool;
    }
}
