/*
 * Runs submitted tasks one at a time on a three-thread pool, with the calling thread waiting for
 * each task to finish because TaskRunner.submit blocks on the Future. execute runs a task at once
 * when nothing is queued and the busy flag is clear, and otherwise queues it; runNext clears the
 * flag and drains the queue in order. execute leaves busy set, so each execute needs a following
 * runNext, or later tasks only pile up in the queue.
 */
package com.raldavan.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 此类序列化了线程池的操作，空闲时提交的任务立即运行并等待其完成，否则进入序列队列，由runNext按顺序继续运行
 * <p/>
 * 推荐使用方式如下;
 * TaskExecutor.getInstance().execute(task);
 * TaskExecutor.getInstance().runNext();
 * 特别地，此类有单实例的，因为最好不要出现多个实例，应统一提交使用方式;
 */
public class TaskExecutor {
    private static final String TAG = TaskExecutor.class.getName();

    private static TaskExecutor instance = null;
    private ExecutorService executor = null;
    private List<Runnable> taskQueue;
    private boolean busy = false; // 一个运行态，首次默认false;
    private TaskRunner runner = null;
    private Future<?> currentFuture;

    public TaskExecutor() {
        executor = Executors.newFixedThreadPool(3);
        taskQueue = new ArrayList<Runnable>();
        runner = new TaskRunner();
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    /**
     * 空闲且队列为空时立即运行任务，否则将任务加入队列.
     *
     * @param process 待运行的任务
     */
    public void execute(Runnable process) {
        // The queue lock is held while the task runs, so other threads calling execute or runNext
        // wait until it finishes.
        synchronized (taskQueue) {
            if (taskQueue.isEmpty() && !busy) {
                busy = true;
                currentFuture = runner.submit(process);
            } else {
                taskQueue.add(process);
            }
        }

        Logger.log("addtask runnable");
    }

    /**
     * 运行队列中剩下的任务，直到队列为空，然后释放忙碌标志
     */
    public void runNext() {

        synchronized (taskQueue) {
            busy = false;
            currentFuture = null;
            // Tasks are taken from the front, first in first out, and each is finished before the
            // next starts.
            while (!taskQueue.isEmpty()) {
                // 获取并删除
                Runnable nextTask = taskQueue.get(0);
                taskQueue.remove(0);
                busy = true;
                // Runs the queued tasks in order; submit waits for each one.
                currentFuture = runner.submit(nextTask);
                busy = false;
            }
        }

        Logger.log("runTask runnable");
    }

    private class TaskRunner {
        public TaskRunner() {
        }

        public Future submit(Runnable runnable) {
            Future future = null;
            // Nothing runs and null is returned when the pool is shut down or the runnable is
            // null.
            if (!(TaskExecutor.this.executor.isTerminated() || TaskExecutor.this.executor.isShutdown()) && runnable != null) {
                future = TaskExecutor.this.executor.submit(runnable);
                try {
                    // get blocks until the task ends; a Runnable's result is null, so a normal
                    // finish always logs.
                    if (future.get() == null) {
                        Logger.log(TAG + " 线程池 任务完成");
                    }

                } catch (InterruptedException e) {
                    Logger.log(TAG + " 线程池 任务失败=" + e.getCause().getMessage());
                } catch (ExecutionException e) {
                    Logger.log(TAG + " 线程池 任务失败=" + e.getCause().getMessage());
                }
            }
            return future;
        }
    }
}
