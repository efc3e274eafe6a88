/*
 * Positive-button action for the showAlert dialog: it posts to the path that showAlert built, then
 * closes the dialog.
 */
package com.priverix.tao.activity.maintabs;

import android.content.DialogInterface;

import com.priverix.tao.action.HttpRequester;

class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final JsBridgeClient parent;
  private final String uri;

  ConfirmClickListener(JsBridgeClient parent, String uri)
  {
    this.parent = parent;
    this.uri = uri;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Tag 1 matches WebFragmentHandler's case 1, which reloads the home page when the reply body
    // is "1".
    HttpRequester.getInstance(this.parent.fragment.context).postJson(this.uri, null, 1, this.parent.fragment.cartHandler);
    if (this.parent.fragment.dialog.isShowing())
      this.parent.fragment.dialog.dismiss();
  }
}
