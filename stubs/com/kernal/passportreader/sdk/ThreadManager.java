// Stand-in for the kernal ID-card SDK's thread pool (recognition engine, not served): one background thread.
package com.kernal.passportreader.sdk;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
  private static final ThreadPool POOL = new ThreadPool();

  public static ThreadPool getThreadPool() {
    return POOL;
  }

  public static class ThreadPool {
    private final ThreadPoolExecutor executor =
        new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public void execute(Runnable task) {
      executor.execute(task);
    }

    /** Drops the task if it has not started. */
    public void cancel(Runnable task) {
      if (task != null) {
        executor.remove(task);
      }
    }
  }
}
