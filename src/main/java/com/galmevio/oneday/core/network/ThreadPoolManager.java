/*
 * Process-wide holder of a fixed pool of five threads. Tasks given to startHttpRequest wait in a
 * queue while all five are busy.
 */
package com.galmevio.oneday.core.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ThreadPoolManager instance = null;
    private ExecutorService threadPool = Executors.newFixedThreadPool(5);

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void startHttpRequest(Runnable r) {
        threadPool.execute(r);
    }
}
