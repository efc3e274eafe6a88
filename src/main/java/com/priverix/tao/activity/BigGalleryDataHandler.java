/*
 * Handles the reply that fills the Big_Gallery screen. For tag 1 with status 200 and a JSON body,
 * it adds one dot view per entry of index_ad and collects each entry's picurl. It then binds a
 * GalleryPagerAdapter built from those URLs and is_show_button, and starts a GalleryAutoScroller.
 * Any other status, a null body or a JSON error opens MainActivity and finishes this activity
 * instead.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priverix.tao.R;
import com.priverix.tao.activity.maintabs.MainActivity;
import com.priverix.tao.adapter.GalleryPagerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BigGalleryDataHandler extends Handler {
    final Big_Gallery activity;

    BigGalleryDataHandler(Big_Gallery ctx) {
        activity = ctx;
    }

    @Override
    public void handleMessage(Message message) {
        // Only tag 1 is handled; any other arg1 leaves the screen unchanged.
        switch (message.arg1) {
            case 1:
                switch (message.arg2) {
                    // arg2 holds the reply status; only 200 can build the gallery.
                    case 200:
                        if (message.obj != null) {
                            JSONObject jsonObject = (JSONObject) message.obj;
                            try {
                                ArrayList<String> images = new ArrayList<>();
                                JSONArray ads = jsonObject.getJSONArray("index_ad");

                                // Read before the loop, so a missing is_show_button reaches the
                                // catch block before any dot is added.
                                int is_show_button = jsonObject.getInt("is_show_button");

                                // Each pass adds one dot and one URL, so dot i and page i match;
                                // an empty index_ad gives no dots and an empty adapter.
                                for (int i =0; i < ads.length(); i++) {
                                    ImageView iv = new ImageView(activity);
                                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                    activity.dotViews.put(i, iv);
                                    //设置背景
                                    iv.setBackgroundResource(R.drawable.home_radius);
                                    //设置布局参数
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // Each dot ends up a fixed 20 by 20 pixel square with 10 px
                                    // left and right and 25 px below; the WRAP_CONTENT sizes given
                                    // to the constructor are overwritten just after.
                                    lp.setMargins(10, 0, 10, 25);
                                    lp.width = 20;
                                    lp.height = 20;
                                    //把图片添加到布局中
                                    activity.dotContainer.addView(iv, lp);

                                    // An entry without picurl throws here and leaves for
                                    // MainActivity, even though dots for earlier entries were
                                    // already added.
                                    images.add(ads.getJSONObject(i).getString("picurl"));
                                }

                                activity.galleryAdapter = new GalleryPagerAdapter(activity, images, is_show_button);

                                activity.gallery.setAdapter(activity.galleryAdapter);

                                // Created only after setAdapter, so the count the scroller reads
                                // in its constructor includes the new pages.
                                new GalleryAutoScroller(activity, activity.gallery).start();
                            } catch (JSONException e) {
                                // A JSON error moves on to MainActivity, the same as a failed
                                // reply.
                                e.printStackTrace();
                                Intent intent = new Intent(activity, MainActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        } else {
                            // A 200 reply with no body also skips the gallery.
                            Intent intent = new Intent(activity, MainActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                        break;

                    default:
                        // Every status but 200 opens MainActivity, and finish() keeps back from
                        // returning to this screen.
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                }
                break;

            default:
                break;
        }
    }
}
