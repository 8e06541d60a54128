/*
 * Runs local background work on one static cached thread pool that all callers share. Network work
 * is handed to the ThreadPoolManager singleton's startHttpRequest instead.
 */
package com.galmevio.oneday.util.task;

import com.galmevio.oneday.core.network.ThreadPoolManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：本地任务在自己的线程池执行，网络任务交给ThreadPoolManager
 */
public class TaskExecutor {

    private static final ExecutorService localPool = Executors.newCachedThreadPool();

    public static void executeTask(Runnable runnable) {
        localPool.execute(runnable);
    }

    public static void executeNetTask(Runnable runnable) {
        ThreadPoolManager.getInstance().startHttpRequest(runnable);
    }
}
