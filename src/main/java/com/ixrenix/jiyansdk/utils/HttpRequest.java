/*
 * Sends a POST with a string body over HttpURLConnection on a new thread for each call and returns
 * the outcome through HttpRequestCallback. postRequest returns at once, and the callback runs on
 * that worker thread, never the main thread, so callers that touch the UI must hand the result
 * over themselves.
 */
package com.ixrenix.jiyansdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络请求：在子线程中发送POST请求
 */
public class HttpRequest {

    /**
     * In milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 10000;

    public static void postRequest(final Map<String, String> headers, final String url, final String body,
                                   final HttpRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    // Any exception, including one from a null header map or body, goes to
                    // onFailure; onResponse sits outside the try, so an exception it throws is
                    // never reported as a failed request.
                    response = post(headers, url, body);
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onResponse(response);
            }
        }).start();
    }

    private static String post(Map<String, String> headers, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Any status other than 200, even another 2xx, becomes an IOException and therefore an
            // onFailure.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // Decoding once at the end keeps intact a multi-byte UTF-8 character that was split
            // across two 4096-byte chunks.
            return buffer.toString("UTF-8");
        } finally {
            // Runs on success and on every exception.
            connection.disconnect();
        }
    }
}
