/*
 * Stand-in for the host's tools: whether the device has a connected network. Not the real host.
 */
package com.elvovia.rh.sdk.v;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ElvoViaVCTools {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
