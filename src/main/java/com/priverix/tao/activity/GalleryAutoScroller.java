/*
 * Timer loop that sleeps 2.5 seconds and then posts a what=1 message to a GalleryScrollHandler. It
 * repeats while running is set and the Big_Gallery activity is not finishing. The loop and the
 * handler share currentIndex, lastIndex and running, and the handler clears running at the last
 * image to end the loop.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

import com.priverix.tao.view.FocusGallery;

class GalleryAutoScroller implements Runnable {
    final Big_Gallery activity;
    Handler scrollHandler;
    /**
     * 焦点图
     */
    FocusGallery focusGallery;
    /**
     * 最后一张图的索引
     */
    int lastIndex;
    /**
     * 是否运行
     */
    boolean running;
    /**
     * 当前索引
     */
    int currentIndex;

    public GalleryAutoScroller(Big_Gallery activity, FocusGallery gallery) {
        this.activity = activity;
        this.scrollHandler = new GalleryScrollHandler(this);
        this.focusGallery = gallery;
        // Fixed at construction from the gallery's count; an empty gallery gives -1.
        this.lastIndex = focusGallery.getCount() - 1;
        this.running = false;
        this.currentIndex = 0;
    }

    final void start() {
        // Set before the thread starts so the loop's first check passes.
        running = true;
        new Thread(this).start();
    }

    @Override
    public void run() {

        // Checked before each sleep, so a stop during a sleep still lets one more tick be sent.
        while (running && (!activity.isFinishing())) {
            // 更新 UI
            try {
                // 2500 ms between ticks.
                Thread.sleep(2500);

                Message msg = new Message();
                msg.what = 1;
                scrollHandler.sendMessage(msg);
            } catch (Exception e) {
            }
        }

    }

}
