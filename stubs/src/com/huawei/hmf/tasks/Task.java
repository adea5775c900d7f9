// Stand-in for Huawei HMS (com.huawei.hms:location / com.huawei.hmf:tasks / com.huawei.hms:base), which is not
// served at a usable version (see the survey's deps.md, section 3). Only the members the app calls;
// locations come from the platform LocationManager, which Robolectric's shadows stand for.
package com.huawei.hmf.tasks;

/**
 * A task that is complete when it is handed out: listeners added to it run at once.
 */
public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }
}
