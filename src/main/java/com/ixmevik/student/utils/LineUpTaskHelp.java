package com.ixmevik.student.utils;

import java.util.LinkedList;

/**
 * 任务排队：一次只执行一个任务，执行方调用 exOk 之后才交出下一个
 */
public class LineUpTaskHelp {

    private static LineUpTaskHelp instance;

    private final LinkedList<ConsumptionTask> tasks = new LinkedList<>();
    private ConsumptionTask running;
    private OnTaskListener onTaskListener;

    public static synchronized LineUpTaskHelp getInstance() {
        if (instance == null) {
            instance = new LineUpTaskHelp();
        }
        return instance;
    }

    public interface OnTaskListener {
        void exNextTask(ConsumptionTask task);

        void noTask();
    }

    /**
     * Tasks queued while there was no listener start with it.
     */
    public void setOnTaskListener(OnTaskListener onTaskListener) {
        synchronized (this) {
            this.onTaskListener = onTaskListener;
            if (running != null || tasks.isEmpty()) {
                return;
            }
        }
        next();
    }

    /**
     * Queues the task. When nothing is running it is handed to the listener at once.
     */
    public void addTask(ConsumptionTask task) {
        synchronized (this) {
            tasks.add(task);
            if (running != null) {
                return;
            }
        }
        next();
    }

    /**
     * Marks the running task as done and hands out the next one, or reports noTask when the
     * queue is empty. A task other than the running one is only removed from the queue.
     */
    public void exOk(ConsumptionTask task) {
        synchronized (this) {
            if (task != running) {
                tasks.remove(task);
                return;
            }
            running = null;
        }
        next();
    }

    /**
     * Drops every waiting task; the one running finishes normally.
     */
    public synchronized void deleteAll() {
        tasks.clear();
    }

    /**
     * Without a listener the queue waits untouched.
     */
    private void next() {
        ConsumptionTask task;
        synchronized (this) {
            if (onTaskListener == null || running != null) {
                return;
            }
            task = tasks.poll();
            running = task;
        }
        if (task != null) {
            onTaskListener.exNextTask(task);
        } else {
            onTaskListener.noTask();
        }
    }
}
