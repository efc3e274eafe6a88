/*
 * Static helpers: a short toast using the common_toast layout, a check that external storage is
 * mounted, the app cache path with a trailing slash, and a tap debounce shared across the app.
 */
package com.priverix.tao.action;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;
import com.priverix.tao.view.HandyTextView;

public class ToastUtils {
    /**
     * Shared by every caller in the process; it starts at 0, so the first call always passes.
     */
    private static long lastClickTime;

    public static void showToast(Context context, String message) {
        View layout = LayoutInflater.from(context).inflate(R.layout.common_toast, null);

        HandyTextView text = (HandyTextView) layout.findViewById(R.id.toast_text);
        text.setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static boolean isSdcardMounted() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            return true;
        }
        return false;
    }

    public static String getCachePath() {
        return BaseApplication.getInstance().getCacheDir().getAbsolutePath() + "/";
    }

    // True if called again within 500 ms of the last accepted click
    public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// E.g. clicks at 1000, 1300 and 1600 ms: the second is rejected and leaves the stamp at
		// 1000, so the third, 600 ms later, passes. A difference of 0 also passes.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
