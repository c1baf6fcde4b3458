/*
 * Stand-in for the center SDK's permissions page: asks for the two permissions, then closes.
 * Not the real SDK.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;

public class SCCPermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(ElvoViaCenterSDK.PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }
}
