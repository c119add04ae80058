// Stand-in for the SDK's own HTTP client com.ys.soul (see README): a real form-encoded POST.
package com.ys.soul.callback;

import com.ys.soul.model.Response;

/** Answered on the main thread: onSuccess for a 2xx answer, onError for any other or an I/O failure. */
public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
