package com.synerel.sdk.utils_lib.thread;

/**
 * A pool task: job() runs on a pool thread, which carries the task's name (and priority, when one
 * is built in) while it runs.
 */
public abstract class ProvityRunnable implements Runnable {

    private String mName;

    public ProvityRunnable() {
        this(null);
    }

    public ProvityRunnable(String name) {
        mName = name;
    }

    /**
     * Thread priority while job() runs, from Thread.MIN_PRIORITY to Thread.MAX_PRIORITY; 0 keeps
     * the pool thread's priority.
     */
    private int mProvity;

    public ProvityRunnable buildProvity(int provity) {
        mProvity = provity;
        return this;
    }

    public ProvityRunnable buildName(String name) {
        mName = name;
        return this;
    }

    public abstract void job();

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        int oldProvity = thread.getPriority();
        if (mName != null) {
            thread.setName(mName);
        }
        if (mProvity >= Thread.MIN_PRIORITY && mProvity <= Thread.MAX_PRIORITY) {
            thread.setPriority(mProvity);
        }
        try {
            job();
        } finally {
            thread.setName(oldName);
            thread.setPriority(oldProvity);
        }
    }
}
