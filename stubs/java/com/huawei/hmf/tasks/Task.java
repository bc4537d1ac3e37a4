// Stand-in for com.huawei.hmf.tasks.Task (Huawei HMS tasks): already finished, so listeners are called at once.
package com.huawei.hmf.tasks;

public class Task<T> {

    private final T result;
    private final Exception error;

    /** Succeeds with result when error is null, fails with error otherwise. */
    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (error == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (error != null) listener.onFailure(error);
        return this;
    }
}
