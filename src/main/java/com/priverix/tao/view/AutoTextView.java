/*
 * A single Runnable on the main looper advances the shown index and reposts itself every 3000 ms.
 * setTexts resets to the first text and restarts that timer.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/** A notice line that shows its texts in turn, every 3 s; a tap reports the index shown. */
public class AutoTextView extends TextView {
	private ArrayList<String> texts = new ArrayList<>();
	private int index;
	private OnJsonItemClickListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Nothing rotates with fewer than two texts or while detached, yet the Runnable still
			// reposts, so the timer keeps running once started.
			if (texts.size() > 1 && isAttachedToWindow()) {
				// Wraps to the start, e.g. 3 texts at index 2 give (2+1)%3 = 0.
				index = (index + 1) % texts.size();
				setText(texts.get(index));
			}
			handler.postDelayed(this, 3000);
		}
	};

	public AutoTextView(Context context) {
		super(context);
		setSingleLine(true);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no texts a tap reports nothing; otherwise it reports the index shown right
				// now.
				if (listener != null && !texts.isEmpty())
					listener.onItemClick(index);
			}
		});
	}

	public void setFontColor(String color) {
		setTextColor(Color.parseColor(color));
	}

	public void setFontSize(int size) {
		setTextSize(size);
	}

	public void setTexts(ArrayList<String> texts) {
		// The list is kept, not copied, so later changes to it show at the next rotation.
		this.texts = texts;
		index = 0;
		setText(texts.isEmpty() ? "" : texts.get(0));
		// Removing first keeps one pending Runnable at a time, and the first switch comes a full 3
		// s after the call.
		handler.removeCallbacks(next);
		handler.postDelayed(next, 3000);
	}

	public void setOnItemClickListener(OnJsonItemClickListener listener) {
		this.listener = listener;
	}
}
