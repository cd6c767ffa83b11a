/*
 * Stand-in for Play services' Task, which cannot run here: an already-completed task holding a
 * result or the exception it failed with. Listeners are posted to the main thread.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        if (exception != null) {
            // Play services throws RuntimeExecutionException here, not IllegalStateException.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return getResult();
    }

    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
