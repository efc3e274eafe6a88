/*
 * Switches the title button between two labels on each click and runs the same page script each
 * time.
 */
package com.priverix.tao.activity.maintabs;

import android.view.View;

class ToggleJsClickListener
  implements View.OnClickListener
{
  final TextSwitchHandler parent;
  private final String label1;
  private final String label2;
  private final String jsCallback;

  ToggleJsClickListener(TextSwitchHandler parent, String label1, String label2, String jsCallback)
  {
    this.parent = parent;
    this.label1 = label1;
    this.label2 = label2;
    this.jsCallback = jsCallback;
  }

  @Override
  public void onClick(View v)
  {
    // Text equal to label1 becomes label2; any other text, including label2, becomes label1.
    if (this.parent.fragment.setButton.getText().toString().equals(this.label1))
      this.parent.fragment.setButton.setText(this.label2);
    else
      this.parent.fragment.setButton.setText(this.label1);
    // The script runs after the label flips, whichever way it flipped.
    this.parent.fragment.webView.loadUrl("javascript:" + this.jsCallback);
  }
}
