/*
 * Keeps one process-wide stack of activities that callers push onto, then uses it to finish the
 * top activity, all of them, or all but chosen classes. The single instance comes from
 * getInstance, and the Stack is created lazily by a push or a top lookup, so the methods that read
 * it first check it for null. finishActivity calls finish() and then removes the entry, while pop
 * only removes it. Class lookups compare exact runtime classes, so a subclass never matches its
 * parent.
 */
package com.mj.library.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理器
 */
public class ActivityStack {

    /**
     * Oldest activity sits at index 0 and the newest at the end; stays null until the first push
     * or top lookup.
     */
    private Stack<Activity> activities;
    private static ActivityStack instance;


    /**
     * 私有化构造方法
     */
    private ActivityStack() {

    }

    /**
     * 获取单例（线程安全）
     *
     * @return ActivityStack的对象
     */
    public synchronized static ActivityStack getInstance() {

        // The method is synchronized on the class, so two threads making the first call at once
        // still get a single instance.
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * 结束栈顶Activity
     */
    public void finishTopActivity() {
        Activity activity = getTopActivity();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    /**
     * 结束指定的Activity
     *
     * @param activity 某个Activity
     */
    public void finishActivity(Activity activity) {

        if (activity != null) {
            activity.finish();
            // Removal after finish() means the finished activity no longer counts as the top;
            // finishAll depends on this to move on to the next entry.
            pop(activity);
        }
    }

    /**
     * 获取当前Activity（栈顶Activity）
     *
     * @return 当前Activity
     */
    private Activity getTopActivity() {

        if (activities == null) {
            activities = new Stack<>();
        }

        // An empty stack gives null, which is how finishAll's loop knows to stop.
        return activities.size() > 0 ? activities.lastElement() : null;
    }

    /**
     * 入栈（添加Activity到Activity管理器）
     *
     * @param activity 某个Activity
     */
    public void pushActivity(Activity activity) {

        if (activity == null) {
            return;
        }

        if (activities == null) {
            activities = new Stack<>();
        }

        // Duplicates are not checked, so pushing the same activity twice stores two entries.
        activities.add(activity);
    }

    /**
     * 出栈（只移除，不结束）
     *
     * @param activity 某个Activity
     */
    public void pop(Activity activity) {
        if (activities != null) {
            // remove(Object) drops only the first equal entry; an activity that is not present is
            // ignored.
            activities.remove(activity);
        }
    }

    /**
     * 移除所有的Activity，只保留指定的不移除
     *
     * @param clz
     */
    public void finishAllExcept(Class clz) {

        this.finishAllExcept(new Class[]{clz});
    }


    /**
     * 移除所有的Activity，只保留指定的几个不移除
     *
     * @param clzs
     */
    public void finishAllExcept(Class... clzs) {

        if (activities == null) {
            return;
        }

        // Scans from the bottom (oldest) upward and skips each activity whose exact class is in
        // clzs.
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            boolean isNeedFinish = true;
            for (Class clz : clzs) {
                // Exact class equality: a subclass of a kept class is still finished.
                if (activity.getClass().equals(clz)) {
                    isNeedFinish = false;
                    break;
                }
            }
            if (isNeedFinish) {
                // For example, with stack [A, B, C] and B kept: A is finished at i=0 and the stack
                // becomes [B, C] with i back at 0; B is kept; C is then finished at i=1.
                finishActivity(activity);
                // 元素已移除，下一个元素移到了当前位置
                i--;
            }
        }
    }

    /**
     * 移除所有的Activity
     */
    public void finishAll() {
        // Each pass finishes and pops the current top, e.g. three entries take three passes before
        // getTopActivity returns null.
        for (; ; ) {
            Activity activity = getTopActivity();
            if (activity == null) {
                break;
            }
            finishActivity(activity);
        }
    }

    /**
     * 判断Activity是否存活
     *
     * @param clz 某个Activity
     * @return 是否存活
     */
    public <T extends Activity> boolean isActivityAlive(Class<T> clz) {

        Activity activity = getActivity(clz);
        // Alive means found in the stack and neither finishing nor destroyed; an activity that was
        // never pushed counts as not alive.
        return null != activity && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 获取指定类型的Activity
     *
     * @param clz 某个Activity
     * @return 找到的Activity，没有则为null
     */
    public <T extends Activity> T getActivity(Class<T> clz) {

        if (activities == null) {
            return null;
        }
        // Searches from the oldest entry, so with two instances of one class the older one is
        // returned.
        for (Activity activity : activities) {
            if (activity.getClass() == clz) {
                return (T) activity;
            }
        }
        return null;
    }
}
