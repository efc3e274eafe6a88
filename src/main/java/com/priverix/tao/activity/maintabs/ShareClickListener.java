/*
 * Handles the buttons of the share sheet that the account menu opens.
 */
package com.priverix.tao.activity.maintabs;

import android.view.View;

import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.dialog.ShareSheetListener;
import com.priverix.tao.sina.SinaShare;

class ShareClickListener
  implements ShareSheetListener
{
  final MenuItemClickListener parent;

  ShareClickListener(MenuItemClickListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onShareClick(View view)
  {
    switch (view.getId())
    {
    // btn_wx_f posts to SHARE_URL with tag 5 and btn_wx with tag 3, both replying to the
    // fragment's imageHandler. In MainTabInfoHandler, tag 5 leads to a chat share and tag 3 to a
    // timeline share.
    case R.id.btn_wx_f:
      this.parent.fragment.showLoading("");
      HttpRequester.getInstance(this.parent.fragment.context).postJsonWithTag(ApiConfig.SHARE_URL, "", null, 5, this.parent.fragment.imageHandler);
      break;
    case R.id.btn_wx:
      this.parent.fragment.showLoading("");
      HttpRequester.getInstance(this.parent.fragment.context).postJsonWithTag(ApiConfig.SHARE_URL, "", null, 3, this.parent.fragment.imageHandler);
      break;
    case R.id.btn_wb:
      // btn_wb sends no request and gives SHARE_URL to SinaShare along with the fragment's loading
      // dialog.
      new SinaShare(this.parent.fragment.getActivity(), this.parent.fragment.loadingDialog).share(ApiConfig.SHARE_URL);
      break;
    default:
      break;
    }
  }
}
