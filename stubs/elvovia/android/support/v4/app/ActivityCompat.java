/*
 * Stand-in for the support library's ActivityCompat: its two calls, handed on to the platform.
 */
package elvovia.android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {

    /**
     * Unlike the support library, this never falls back to finish() on older platforms.
     */
    public static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
