/*
 * Turns the title-button spec that WebFragment.get posts into a visible button with a toggling
 * click action.
 */
package com.priverix.tao.activity.maintabs;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TextSwitchHandler extends Handler
{
  final WebFragment fragment;

  TextSwitchHandler(WebFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // message text has the form "label||alternateLabel||script"
    String text = (String)msg.obj;
    // With "Edit||Done||toggle()", the first and last "||" sit at 4 and 10, giving label "Edit",
    // alternate "Done" and script "toggle()"; any extra separators stay inside the alternate
    // label.
    String label = text.substring(0, text.indexOf("||"));
    String alternateLabel = text.substring(2 + text.indexOf("||"), text.lastIndexOf("||"));
    String script = text.substring(2 + text.lastIndexOf("||"));
    this.fragment.setButton.setText(label);
    this.fragment.setButton.setVisibility(View.VISIBLE);
    // Each message replaces the button's previous listener, so only the most recent spec's script
    // runs.
    this.fragment.setButton.setOnClickListener(new ToggleJsClickListener(this, label, alternateLabel, script));
  }
}
