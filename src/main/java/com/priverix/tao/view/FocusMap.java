/*
 * Banner that shows one ImageView per ItemInfo in a ViewPager, loading each picture from the
 * item's name through ImageLoader. setItems builds the adapter and must run before clicks or
 * paging can happen. setAutoScroll starts a main-thread Runnable that advances the page every 3000
 * ms and reposts itself while the flag stays on. A tap goes to the OnFocusClickListener with the
 * page position and its item.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priverix.tao.action.ImageLoader;

import java.util.ArrayList;

/**
 * The home page's focus banner: one picture a page (ItemInfo.name holds its URL), half as tall as
 * it is wide, moving on every 3 s while auto-scroll is on; a tap reports the page and its item.
 */
public class FocusMap extends FrameLayout {
	private final ViewPager pager;
	private ArrayList<ItemInfo> items = new ArrayList<>();
	private OnFocusClickListener listener;
	private boolean autoScroll;
	/**
	 * Bound to the main looper, so the Runnable always touches the pager on the UI thread,
	 * whichever thread calls setAutoScroll.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps to page 0 after the last page: with 3 items, page 2 moves to (2 + 1) % 3 = 0.
			// With one item or none, or while detached, the move is skipped but the timer keeps
			// running.
			if (autoScroll && items.size() > 1 && isAttachedToWindow())
				pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
			// Checking the flag again ends the loop once autoScroll has been turned off.
			if (autoScroll)
				handler.postDelayed(this, 3000);
		}
	};

	public FocusMap(Context context) {
		super(context);
		pager = new ViewPager(context);
		// Views without an id do not save or restore their state, so the pager is given a unique
		// one.
		pager.setId(View.generateViewId());
		// The height is half the screen width in pixels, read once at construction.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, width / 2));
	}

	public void setItems(ArrayList<ItemInfo> items) {
		// The list is kept by reference, so later changes to it show up in getCount and
		// getFocusItem.
		this.items = items;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return FocusMap.this.items.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(getFocusItem(position).name, image, false, 800);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The item is looked up again on each tap, so it is the one at that
						// position in the list held at tap time.
						if (listener != null)
							listener.onItemClick(position, getFocusItem(position));
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the same view that instantiateItem returned, which is the view
				// isViewFromObject's identity check compares against.
				container.removeView((View) object);
			}
		});
	}

	public ItemInfo getFocusItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return items.get(position);
	}

	public int getCurrentItem() {
		return pager.getCurrentItem();
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
		// Removing the callback first means repeated calls never stack two timers; the first move
		// comes 3000 ms after the call.
		handler.removeCallbacks(next);
		if (autoScroll)
			handler.postDelayed(next, 3000);
	}

	public void setOnItemClickListener(OnFocusClickListener listener) {
		this.listener = listener;
	}
}
