/*
 * Queues JsCallMessage tasks and hands them to doTask one at a time, in arrival order, on a single
 * background worker. queueTask appends to a shared queue and, when the mThreadStatus flag shows no
 * worker is active, submits a new worker through ThreadPoolUtil and clears the flag. The worker
 * drains the queue and waits up to 60 seconds when it runs dry. If the wait ends with nothing
 * queued, it sets the flag back and exits.
 */
package com.synerel.sdk.cordova.webview;

import android.util.Log;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * web调用java原生api 处理
 */
public class JsWebServiceHandle {

    private TaskDoThread taskDoThread;
    private TaskQueue taskQueue = null;
    private boolean mThreadStatus = true;
    private int mCount;

    /**
     * Shared instance created lazily by getInstance. The constructor stays public, so other
     * instances with their own queues can also exist.
     */
    static JsWebServiceHandle instanceHandle;

    public JsWebServiceHandle() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static JsWebServiceHandle getInstance() {
        if (instanceHandle == null) {
            instanceHandle = new JsWebServiceHandle();
        }
        return instanceHandle;
    }

    private class TaskQueue {
        private Queue<TaskTodo> photosToLoad;

        private TaskQueue() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
            photosToLoad = new LinkedList<TaskTodo>();
        }
    }

    public class TaskTodo {
        public final JsCallMessage data;

        public TaskTodo(JsCallMessage task) {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
            data = task;
        }
    }

    /**
     * The queue is created on first use and then kept for the life of this handle.
     */
    public void queueTask(JsCallMessage task) {

        ///顺序执行
        if (taskQueue == null) {
            taskQueue = new TaskQueue();
        }
        TaskTodo p = new TaskTodo(task);
        // Offering the task, waking a waiting worker and the flag check-and-clear all share the
        // queue's lock, which is the lock the worker holds when it sets the flag back. A task
        // added just as the worker gives up is therefore either picked up by that worker or starts
        // a new one.
        synchronized (taskQueue.photosToLoad) {
            taskQueue.photosToLoad.offer(p);
            taskQueue.photosToLoad.notifyAll();

            // True means no worker is active. It is cleared as soon as a worker is submitted, so
            // later tasks only join the queue.
            if (getThreadStatus()) {
                taskDoThread = new TaskDoThread();
                taskDoThread.buildProvity(10).buildName(JsWebServiceHandle.class.getSimpleName());
                ThreadPoolUtil.execute(taskDoThread);
                setThreadStatus(false);
            }
        }

    }

    public void setThreadStatus(boolean b) {
        mThreadStatus = b;

    }

    public boolean getThreadStatus() {
        return mThreadStatus;
    }

    class TaskDoThread extends ProvityRunnable {

        TaskDoThread() {
            super();
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        @Override
        public void job() {
            boolean idle = false;
            try {
                while (true) {
                    // With the queue empty, the worker sleeps up to 60000 ms; the notifyAll in
                    // queueTask ends that wait early.
                    if (taskQueue.photosToLoad.size() == 0) {
                        synchronized (taskQueue.photosToLoad) {
                            taskQueue.photosToLoad.wait(60000L);
                        }
                    }
                    // Emptiness is checked again under the lock. If still empty, the worker marks
                    // itself gone and exits normally, with idle set so the finally block leaves
                    // the queue alone.
                    synchronized (taskQueue.photosToLoad) {
                        if (taskQueue.photosToLoad.size() == 0) {
                            idle = true;
                            setThreadStatus(true);
                            break;
                        }
                    }
                    TaskTodo taskTodo;
                    synchronized (taskQueue.photosToLoad) {
                        taskTodo = taskQueue.photosToLoad.poll();
                    }
                    // The task runs outside the lock, so queueTask callers are not blocked while
                    // it executes. A task holding a null message is dequeued and skipped.
                    if (taskTodo.data != null) {
                        doTask(taskTodo.data);
                    }

                }

            } catch (InterruptedException e) {
                Log.d("xxx", e.toString());
            } finally {
                // Tasks still queued when the worker stops early, such as after an interrupt, are
                // dropped rather than run later.
                if (!idle) {
                    synchronized (taskQueue.photosToLoad) {
                        taskQueue.photosToLoad.clear();
                        setThreadStatus(true);
                    }
                }
            }
        }
    }

    private void doTask(JsCallMessage jsCallMessage) {
    }
}
