/*
 * Keeps an absolute end time and redraws from the clock each second, so a late tick still shows
 * the true time left.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label followed by the time left (h:mm:ss), counting down each second from the seconds it is
 * given; no countdown (0 or less) shows the label alone.
 */
public class CountDownView extends TextView {
	private String label = "";
	private long endAt;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			show();
			// The tick stops itself once the end is reached, and a zero endAt stops it after a
			// single draw.
			if (endAt > System.currentTimeMillis())
				handler.postDelayed(this, 1000);
		}
	};

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLabel(String label) {
		this.label = label;
		show();
	}

	public void setLabelColor(String color) {
		setTextColor(Color.parseColor(color));
	}

	public void setCountdown(long seconds) {
		// Stored as an end time in ms, e.g. 90 seconds shows 0:01:30 at once; 0 or less clears the
		// countdown.
		endAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
		// Dropping the pending tick first keeps only one chain running after repeated calls.
		handler.removeCallbacks(tick);
		tick.run();
	}

	private void show() {
		long left = Math.max(0, (endAt - System.currentTimeMillis()) / 1000);
		// Example: 3725 s left gives 1:02:05; hours are not capped, and a passed end shows
		// 0:00:00.
		String time = endAt == 0 ? "" : String.format("%d:%02d:%02d", left / 3600, left / 60 % 60, left % 60);
		// An empty label shows only the time, and no countdown shows only the label; otherwise
		// both are shown, joined by a space.
		setText(label.isEmpty() ? time : time.isEmpty() ? label : label + " " + time);
	}
}
