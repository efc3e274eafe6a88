package com.priverix.tao.listener;

import android.view.View;

public interface ViewClickListener {
	void onClick(View v);
}
