// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
