package com.mj.library.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具类
 */
public class ThreadPoolUtils {

    public enum Type {
        FixedThread, CachedThread, SingleThread
    }

    private final ExecutorService executor;

    public ThreadPoolUtils(Type type, int corePoolSize) {
        switch (type) {
            case FixedThread:
                executor = Executors.newFixedThreadPool(corePoolSize);
                break;
            case SingleThread:
                executor = Executors.newSingleThreadExecutor();
                break;
            default:
                executor = Executors.newCachedThreadPool();
                break;
        }
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
