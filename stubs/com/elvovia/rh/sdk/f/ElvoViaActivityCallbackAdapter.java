/*
 * Stand-in for the host's activity callback adapter: every lifecycle call does nothing unless the
 * plug-in overrides it. Not the real host.
 */
package com.elvovia.rh.sdk.f;

import android.content.Intent;
import android.view.KeyEvent;

public class ElvoViaActivityCallbackAdapter {

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
