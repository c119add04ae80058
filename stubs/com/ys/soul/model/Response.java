// Stand-in for the SDK's own HTTP client com.ys.soul (see README): a real form-encoded POST.
package com.ys.soul.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
