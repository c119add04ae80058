// Stand-in for the SDK's own HTTP client com.ys.soul (see README): a real form-encoded POST.
package com.ys.soul;

import com.ys.soul.request.PostRequest;

public class Soul {
    public static PostRequest loopPost(String url) {
        return new PostRequest(url);
    }
}
