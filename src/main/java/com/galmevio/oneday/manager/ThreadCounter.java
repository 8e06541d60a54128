/*
 * Keeps per-name counters in one static HashMap. put adds to a name's count (1 by default). remove
 * subtracts (1 by default) and returns what is left. A name whose count reaches exactly zero is
 * deleted. An unknown name gives 0 and the map is left unchanged.
 */
package com.galmevio.oneday.manager;

import java.util.HashMap;

/**
 * 线程计数器：计算每个模块线程池中线程的使用个数
 */
public class ThreadCounter {

    /**
     * 每个模块当前有多少耗时的线程正在运行
     */
    private static HashMap<String, Integer> threadMap = new HashMap<String, Integer>();

    /**
     * Returns the live map, so changes made through it affect the counters.
     */
    public static HashMap<String, Integer> getThreadMap() {
        return threadMap;
    }

    /**
     * 计数器加一
     *
     * @param threadName
     */
    public static void put(String threadName) {
        put(threadName, 1);
    }

    public static void put(String threadName, int addCount) {
        if (threadMap.containsKey(threadName)) {
            int currentCount = threadMap.get(threadName);
            threadMap.put(threadName, currentCount + addCount);
        } else {
            threadMap.put(threadName, addCount);
        }
    }

    /**
     * 计数器减一
     *
     * @param threadName
     * @return 剩余计数
     */
    public static int remove(String threadName) {
        return remove(threadName, 1);
    }

    /**
     * Count 3 minus 2 keeps 1. Count 1 minus 1 deletes the entry and returns 0. Count 1 minus 2
     * stores -1, because only an exact zero deletes the entry.
     */
    public static int remove(String threadName, int decreaseCount) {
        int remaining = 0;
        if (threadMap.containsKey(threadName)) {
            int currentCount = threadMap.get(threadName);
            remaining = currentCount - decreaseCount;
            if (remaining != 0) {
                threadMap.put(threadName, remaining);
            } else {
                threadMap.remove(threadName);
            }
        }
        return remaining;
    }
}
