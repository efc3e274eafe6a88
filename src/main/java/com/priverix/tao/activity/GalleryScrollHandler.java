/*
 * Handler half of the gallery auto-scroll. On each what=1 tick from GalleryAutoScroller it moves
 * the FocusGallery on by one image if the user has not moved it. If the user has, it adopts the
 * gallery's position instead. At the last image it stops the loop and opens MainActivity.
 */
package com.priverix.tao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.priverix.tao.activity.maintabs.MainActivity;

class GalleryScrollHandler extends Handler {
    final GalleryAutoScroller scroller;

    GalleryScrollHandler(GalleryAutoScroller ctx) {
        scroller = ctx;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A currentIndex that differs from the gallery's selection means the user moved it;
            // this tick then only resyncs.
            case 1:

                // 如果当前索引与焦点的实际的索引一致
                if (scroller.currentIndex == scroller.focusGallery.getSelectedItemPosition()) {

                    // 如果是最后一个
                    if (scroller.focusGallery.getSelectedItemPosition() == scroller.lastIndex) {
                        // With three images, ticks move 0 to 1 and 1 to 2, and the third tick sees
                        // 2 equal to lastIndex and leaves, so the last image stays up for one full
                        // interval.
                        scroller.running = false;
                        // Nothing is started if the activity is already finishing.
                        if (!scroller.activity.isFinishing()) {
                            Intent intent = new Intent(scroller.activity, MainActivity.class);
                            scroller.activity.startActivity(intent);
                            scroller.activity.finish();
                        }
                        break;
                    } else {
                        // A fake scroll plus a D-pad right key press step the gallery forward;
                        // both calls pass null events.
                        scroller.focusGallery.onScroll(null, null, 20, 0);
                        scroller.focusGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                        // Kept in step by hand so the next tick can compare it with the gallery's
                        // selection.
                        ++scroller.currentIndex;
                    }
                } else {
                    scroller.currentIndex = scroller.focusGallery.getSelectedItemPosition();
                }

                break;
        }
        super.handleMessage(msg);
    }
}
