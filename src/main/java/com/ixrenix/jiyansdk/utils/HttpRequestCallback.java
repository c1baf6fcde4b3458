/*
 * For each postRequest exactly one of these is called, on the request's worker thread.
 */
package com.ixrenix.jiyansdk.utils;

public interface HttpRequestCallback {
    void onFailure(Exception e);

    void onResponse(String response);
}
