package com.solsalor.client.ui;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs run() on the activity's UI thread and waits for its result, or rethrows its failure; on the
 * UI thread itself it runs at once.
 */
public abstract class SyncOnUiThread<T> {

    private final Activity activity;

    private T result;

    private RuntimeException failure;

    public SyncOnUiThread(Activity activity) {
        this.activity = activity;
    }

    public abstract T run();

    public T getResult() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return run();
        }
        final CountDownLatch done = new CountDownLatch(1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    result = SyncOnUiThread.this.run();
                } catch (RuntimeException e) {
                    failure = e;
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure != null) {
            throw failure;
        }
        return result;
    }
}
