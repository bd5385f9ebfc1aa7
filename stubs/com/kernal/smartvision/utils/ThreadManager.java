// Stand-in for the kernal VIN SDK's recognition thread (recognition engine, not served): one background thread whose
// waiting tasks can be dropped.
package com.kernal.smartvision.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
  private static final ThreadManager INSTANCE = new ThreadManager();
  private final ThreadPoolExecutor executor =
      new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

  public static ThreadManager getInstance() {
    return INSTANCE;
  }

  public void execute(Runnable task) {
    executor.execute(task);
  }

  /** Drops the tasks that have not started. */
  public void cancal() {
    executor.getQueue().clear();
  }
}
