/*
 * Splits a title string from page script at the first and last "||" into label, alternate label
 * and script. It shows the label on the title button and binds a ToggleClickListener that holds
 * all three parts.
 */
package com.priverix.tao;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class RecommendTitleHandler extends Handler {
    final RecommendFragment fragment;

    RecommendTitleHandler(RecommendFragment fragment) {
    super();
    this.fragment = fragment;
}

@Override
public void handleMessage(Message msg) {
    // 格式: 文字||切换后文字||脚本
    String title = (String) msg.obj;
    // With "A||B||C||D", the middle part keeps its separator: label "A", altLabel "B||C", script
    // "D".
    final String label = title
            .substring(0, title.indexOf("||"));
    final String altLabel = title.substring(
            title.indexOf("||") + 2,
            title.lastIndexOf("||"));
    final String script = title.substring(title
            .lastIndexOf("||") + 2);

    fragment.setButton.setText(label);
    fragment.setButton.setVisibility(TextView.VISIBLE);
    fragment.setButton
            .setOnClickListener(new ToggleClickListener(
                    this, label, altLabel, script));
}
}
