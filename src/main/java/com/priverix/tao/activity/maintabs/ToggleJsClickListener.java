package com.priverix.tao.activity.maintabs;

import android.view.View;

class ToggleJsClickListener
  implements View.OnClickListener
{
  final TextSwitchHandler parent;
  private final String label1;
  private final String label2;
  private final String jsCallback;

  ToggleJsClickListener(TextSwitchHandler paramTextSwitchHandler, String paramString1, String paramString2, String paramString3)
  {
    this.parent = paramTextSwitchHandler;
    this.label1 = paramString1;
    this.label2 = paramString2;
    this.jsCallback = paramString3;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.parent.fragment.setButton.getText().toString().equals(this.label1))
      this.parent.fragment.setButton.setText(this.label2);
    else
      this.parent.fragment.setButton.setText(this.label1);
    this.parent.fragment.webView.loadUrl("javascript:" + this.jsCallback);
  }
}
