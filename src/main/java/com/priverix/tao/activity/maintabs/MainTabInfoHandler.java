/*
 * Applies AccountFragment's network and image replies, with arg1 naming the request and arg2 its
 * status, where 200 means success. Request 1 fills the profile header, the menu list and an
 * optional top banner, and request 2 adds extra banners. Requests 3 and 5 store the share link and
 * text and preload the share picture under tag 4 or 6. Those two branches then send a webpage
 * share through the fragment's WeChat API, to the timeline or to a chat. Non-200 replies in the
 * share steps show a toast; other non-200 replies are ignored.
 */
package com.priverix.tao.activity.maintabs;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.priverix.tao.action.ImageLoader;
import com.priverix.tao.adapter.MenuAdapter;
import com.priverix.tao.wxapi.WxThumbUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MainTabInfoHandler extends Handler
{
  final AccountFragment owner;

  MainTabInfoHandler(AccountFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.arg1)
    {
    case 1:
      // Both list indicators stop on any reply to request 1, including a failed one, so a failed
      // profile load still ends the spinner.
      this.owner.refreshList.stopRefresh();
      this.owner.refreshList.stopLoadMore();
      switch (msg.arg2)
      {
      case 200:
        if (msg.obj != null)
        {
          try
          {
            // Fields are applied in order, and one missing key aborts the rest. For example, with
            // no "myhead", alias, info, points and avatar are already set, but the menu list and
            // banner stay unchanged.
            JSONObject localJSONObject = (JSONObject)msg.obj;
            this.owner.aliasText.setText(localJSONObject.getString("alias"));
            this.owner.infoText.setText("" + localJSONObject.getString(""));
            this.owner.pointsText.setText(localJSONObject.getString("jifen"));
            ImageLoader.getInstance().displayImage(localJSONObject.getString("avatar"), this.owner.avatarView, false, 200);
            JSONObject head = localJSONObject.getJSONObject("myhead");
            JSONArray localJSONArray = localJSONObject.getJSONArray("menu");
            this.owner.menuAdapter = new MenuAdapter(this.owner.context, localJSONArray);
            this.owner.refreshList.setAdapter(this.owner.menuAdapter);
            if (head.getInt("is_show") == 1)
            {
              this.owner.bannerView.setVisibility(View.VISIBLE);
              ViewGroup.LayoutParams localLayoutParams = this.owner.bannerView.getLayoutParams();
              // The "height" value divides the screen width and so acts as a width-to-height
              // ratio: a screenWidth of 1080 with height 4 gives a banner 270 pixels tall.
              localLayoutParams.height = (this.owner.screenWidth / head.getInt("height"));
              this.owner.bannerView.setLayoutParams(localLayoutParams);
              ImageLoader.getInstance().displayImage(head.getString("picurl"), this.owner.bannerView, false, 200);
              // Each successful reply attaches a new listener that holds its own head object,
              // replacing any listener set by an earlier reply.
              this.owner.bannerView.setOnClickListener(new BannerClickListener(this, head));
            }
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
        }
        break;
      default:
        break;
      }
      break;
    case 2:
      switch (msg.arg2)
      {
      case 200:
        if (msg.obj != null)
        {
          try
          {
            JSONObject xintexing = ((JSONObject)msg.obj).getJSONObject("xintexing");
            // Each URL in the picurl array is added as a banner, in array order. When is_show is
            // not 1, nothing is added, and banners added earlier are not removed here.
            if (xintexing.getInt("is_show") == 1)
            {
              JSONArray picUrls = xintexing.getJSONArray("picurl");
              for (int j = 0; j < picUrls.length(); j++)
                this.owner.addBanner(picUrls.getString(j));
            }
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
        }
        break;
      default:
        break;
      }
      break;
    case 3:
      switch (msg.arg2)
      {
      case 200:
        if (msg.obj != null)
        {
          try
          {
            JSONObject localJSONObject = (JSONObject)msg.obj;
            // shareUrl and shareContent are stored before the picture loads because the case 4
            // branch, which runs when the bitmap arrives, reads them to build the share; tag 4
            // matches that branch.
            this.owner.shareUrl = localJSONObject.getString("appAndriod");
            this.owner.shareContent = localJSONObject.getString("content");
            ImageLoader.getInstance().preload(this.owner.context, localJSONObject.getString("picurl"), 4, this.owner.imageHandler, 300);
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
        }
        break;
      default:
        this.owner.showToast("");
        break;
      }
      break;
    case 4:
      // The loading indicator opened when sharing began is closed first, whether or not the
      // picture arrived.
      this.owner.dismissLoading();
      switch (msg.arg2)
      {
      case 200:
        if (msg.obj != null)
        {
          WXWebpageObject localWXWebpageObject = new WXWebpageObject();
          localWXWebpageObject.webpageUrl = this.owner.shareUrl;
          WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
          localWXMediaMessage.title = this.owner.shareContent;
          localWXMediaMessage.description = this.owner.shareContent;
          // The Bitmap in obj becomes the thumbnail after WxThumbUtil compresses it; title and
          // description both use the stored shareContent.
          localWXMediaMessage.thumbData = WxThumbUtil.compressThumb((Bitmap)msg.obj, true);
          SendMessageToWX.Req localReq = new SendMessageToWX.Req();
          localReq.transaction = this.owner.buildTransaction("webpage");
          localReq.message = localWXMediaMessage;
          // share to WeChat moments
          localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
          this.owner.wxApi.sendReq(localReq);
        }
        break;
      default:
        this.owner.showToast("");
        break;
      }
      break;
    case 5:
      switch (msg.arg2)
      {
      case 200:
        if (msg.obj != null)
        {
          try
          {
            JSONObject localJSONObject = (JSONObject)msg.obj;
            this.owner.shareUrl = localJSONObject.getString("appAndriod");
            this.owner.shareContent = localJSONObject.getString("content");
            // Same steps as case 3, except for tag 6, which leads to the case 6 branch that sends
            // the share to a chat rather than the timeline.
            ImageLoader.getInstance().preload(this.owner.context, localJSONObject.getString("picurl"), 6, this.owner.imageHandler, 300);
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
        }
        break;
      default:
        this.owner.showToast("");
        break;
      }
      break;
    case 6:
      this.owner.dismissLoading();
      switch (msg.arg2)
      {
      case 200:
        if (msg.obj != null)
        {
          WXWebpageObject localWXWebpageObject = new WXWebpageObject();
          localWXWebpageObject.webpageUrl = this.owner.shareUrl;
          WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
          localWXMediaMessage.title = this.owner.shareContent;
          localWXMediaMessage.description = this.owner.shareContent;
          localWXMediaMessage.thumbData = WxThumbUtil.compressThumb((Bitmap)msg.obj, true);
          SendMessageToWX.Req localReq = new SendMessageToWX.Req();
          localReq.transaction = this.owner.buildTransaction("webpage");
          localReq.message = localWXMediaMessage;
          // share to a WeChat chat
          localReq.scene = 0;
          this.owner.wxApi.sendReq(localReq);
        }
        break;
      default:
        this.owner.showToast("");
        break;
      }
      break;
    default:
      break;
    }
  }
}
