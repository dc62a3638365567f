// Stand-in for ToastUtils (Toaster, com.hjq.toast): not served here; hands on to android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtils {
    private static Application app;
    private static int gravity, xOffset, yOffset;

    public static void init(Application application) { app = application; }

    public static void setGravity(int g, int x, int y) { gravity = g; xOffset = x; yOffset = y; }

    public static void show(CharSequence text) {
        Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
        if (gravity != 0) toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
