// Stand-in for the SDK's own HTTP client com.ys.soul (see README): a real form-encoded POST.
package com.ys.soul.request;

import android.os.Handler;
import android.os.Looper;

import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class PostRequest {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    /**
     * isReplace is ignored: a repeated key replaces the earlier value, which keeps its first place
     * in the form, and a null value is sent as empty.
     */
    public PostRequest params(String key, String value, boolean... isReplace) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    /** Posts off the main thread and answers the callback on the main thread. */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.append(form.length() == 0 ? "" : "&")
                                .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    ok = connection.getResponseCode() / 100 == 2;
                    InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                    // A non-2xx answer with no error stream gives onError a null body.
                    body = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    // On an I/O failure the exception's text becomes the body passed to onError.
                    body = e.toString();
                }
                final boolean success = ok;
                final Response<String> response = new Response<>(body);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    }
                });
            }
        }).start();
    }
}
