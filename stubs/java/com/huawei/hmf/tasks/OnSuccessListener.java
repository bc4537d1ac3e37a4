// Stand-in for com.huawei.hmf.tasks.OnSuccessListener (Huawei HMS tasks).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
