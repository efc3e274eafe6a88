/*
 * Vertical layout that puts a pull-down header above its content child and drives the header from
 * touch input. The header sits hidden by a negative top margin equal to its height. A downward,
 * mostly vertical drag is intercepted once the content is at its top, and onTouchEvent then moves
 * the header. On release the header either hides again or pins open and calls the listener, and
 * state 2 blocks dragging until finishRefresh.
 */
package com.priverix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priverix.tao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义的下拉刷新View
 */
public class RefreshableView extends LinearLayout{
	private Context context;
	private View header; // 下拉头的view
	private ImageView arrowView; // 下拉头中的箭头
	private ImageView loadingView; // 下拉头中的正在加载进度条
	private TextView titleView; // 下拉头中的“下拉刷新，松开刷新”标题
	private TextView timeView; // 下拉头中的“最后刷新时间”标题
	private int hiddenTopMargin = -10; // 下拉头从界面上彻底消失时的topmargin
	private RotateAnimation rotateUp; // 向上旋转180度的动画
	private RotateAnimation rotateDown; // 向下旋转180度的动画
	private float lastX, lastY; // 最后一次触屏坐标
	private float totalDx, totalDy; // 总移动坐标
	Animation loadingAnimation; // loadingView的旋转动画
	private RefreshableViewListener refreshListener; // 刷新回调的监听器

	int state; // 0:显示“松开刷新”，1:显示“下拉刷新”，2:显示“正在刷新”

	public RefreshableView(Context context) {
		super(context);
		this.context = context;
		initHeader();
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initHeader();
	}

	@Override
	public void computeScroll() {
	}

	/**
	 * 设置刷新监听器
	 * 
	 * @param listener
	 */
	public void setRefreshListener(RefreshableViewListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The totals restart on each press so the horizontal-versus-vertical test below covers
			// only the current gesture.
			totalDy = 0;
			totalDx = 0;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX();
			float dy = event.getY();
			totalDx += Math.abs(dx - lastX);
			totalDy += Math.abs(dy - lastY);
			// Example: a press at (100,200) and a move to (103,210) give totals 3 and 10 and an
			// offset of 10, so the drag is taken if the content is at the top.
			int offsetY = (int) (dy - lastY);
			lastX = dx;
			lastY = dy;
			if (offsetY > 0 && isAtTop()) {
				if (totalDx < totalDy)
					return true;

			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY();
			// lastY is shared with onInterceptTouchEvent, which updates it on every move, so after
			// an intercept the offset continues from the last intercepted position.
			int offsetY = (int) (dy - lastY);
			if (state != 2) {
				moveHeader(offsetY);
			}
			lastY = dy;
			break;
		case MotionEvent.ACTION_UP:
			if (state != 2) {
				releaseHeader();
			}
			break;
		}
		return true; // 这里return true很重要，消耗touch事件，阻止其它事件传递
	}

	/**
	 * 移动Header
	 * 
	 * @param offset
	 */
	private void moveHeader(int offset) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header
				.getLayoutParams();
		// 对于下拉动作
		if (offset > 0) {
			// Pulls move the header at 0.4 of the finger distance, and the compound assignment
			// truncates. From topMargin -100 an offset of 10 gives -96, but at margin 5 an offset
			// of 2 adds 0.8 and leaves 5.
			params.topMargin += 0.4f * offset;
			header.setLayoutParams(params);
		}
		// 对于向上推动作
		else {
			// Pushes move at 0.9. A step that would end above the hidden position is dropped, not
			// clamped: with hidden -100, margin -95 and offset -10, m is -104 and the margin stays
			// -95.
			int m = (int) (params.topMargin + 0.9f * offset);
			if (m >= hiddenTopMargin) { // 判断是否超越顶部，超越则忽略此次修改
				params.topMargin = m;
				header.setLayoutParams(params);
			}
		}

		// moveHeader runs only in states 0 and 1, so the else branch handles state 1; a margin of
		// exactly 0 changes neither state.
		if (state == 0) // 需要提示用户“下拉刷新”
		{
			if (params.topMargin < 0)// 改变提示
			{
				titleView.setText("下拉刷新");
				arrowView.clearAnimation(); // 清除动画
				arrowView.startAnimation(rotateDown); // 开始动画
				state = 1; // 置成“下拉刷新”状态
			}
		} else // 需要提示用户“松开刷新”
		{
			if (params.topMargin > 0) // 改变提示
			{
				arrowView.clearAnimation(); // 清除动画
				arrowView.startAnimation(rotateUp); // 开始动画
				loadingView.clearAnimation(); // 清除上次开的旋转动画
				titleView.setText("松开刷新");
				state = 0; // 置成“松开刷新”状态
			}
		}
	}

	/**
	 * 测量视图所需的尺寸
	 * 
	 * @param child
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Width comes from a zero-size unspecified parent spec. Height is exact for a fixed
		// positive layout height and unspecified otherwise, so a wrap_content header reports its
		// natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 初始化Header，在onMeasure未被执行前虽然child的控件高度与长度为0，但我们依然可以在child的LayoutParams中获得其宽度与高度，我们依此对header做相应的调整
	 */
	private void initHeader() {
		// A null root leaves the inflated header without layout params, so measureChild falls back
		// to match_parent width and wrap_content height.
		header = LayoutInflater.from(context).inflate(
				R.layout.include_pull_to_refreshing_header, null);
		// 取得header的属性控件
		loadingView = (ImageView) header
				.findViewById(R.id.refreshing_header_iv_loading);
		arrowView = (ImageView) header
				.findViewById(R.id.refreshing_header_iv_arrow);
		titleView = (TextView) header
				.findViewById(R.id.refreshing_header_htv_title);
		timeView = (TextView) header
				.findViewById(R.id.refreshing_header_htv_time);
		// 记录刷新时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String time = sdf.format(new Date());
		timeView.setText("最后刷新: " + time);

		measureChild(header); // 测量控件的宽高
		// Example: a header measured at 120 px gets height 120 and topMargin -120, placing it
		// exactly above the visible area.
		hiddenTopMargin = -header.getMeasuredHeight(); // 确定topmargin
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, -hiddenTopMargin);
		params.topMargin = hiddenTopMargin; // 将topmargin设置为-margin，隐藏
		params.gravity = Gravity.CENTER; // 居中
		// This is added in the constructor, before any children from XML, so the header is child 0
		// and the content is child 1, as isAtTop expects.
		addView(header, params); // 添加header到当前视图中
		// 上推动画
		rotateUp = new RotateAnimation(0f, -180f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);
		// 下拉动画
		rotateDown = new RotateAnimation(-180f, 0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(200);
		rotateDown.setFillAfter(true);
		// loading旋转动画
		loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);

		state = 1; // 状态置为下拉
	}

	/**
	 * Header自动回弹
	 */
	private void releaseHeader() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header
				.getLayoutParams();
		// A margin of exactly 0 counts as not pulled far enough and hides the header.
		if (params.topMargin > 0) // 若下拉到大于0，直接回弹到0位
		{
			startRefreshing();
		} else // 若小于0，回弹隐藏
		{
			resetHeader();
		}
	}

	/**
	 * Header复原
	 */
	private void resetHeader() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header
				.getLayoutParams();
		params.topMargin = hiddenTopMargin;
		header.setLayoutParams(params);
		titleView.setText("下拉刷新");
		state = 1; // 状态置为下拉刷新
	}

	/**
	 * 开始刷新
	 */
	private void startRefreshing() {
		// 保持Header
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header
				.getLayoutParams();
		params.topMargin = 0;
		header.setLayoutParams(params);

		titleView.setText("正在刷新");
		loadingView.setVisibility(View.VISIBLE);
		arrowView.setVisibility(View.GONE);
		arrowView.clearAnimation();
		loadingView.clearAnimation();
		loadingView.startAnimation(loadingAnimation); // 开始动画
		// 如果绑定了刷新监听器
		if (refreshListener != null) {
			refreshListener.onRefresh(RefreshableView.this);
			state = 2; // 确保为此状态
		}
	}

	/**
	 * 判断滚动视图是否到达顶部，这里要求滚动视图必须为ListView或ScrollView
	 * 
	 * @return
	 */
	private boolean isAtTop() // 强行设置了只支持ListView和ScrollView
	{
		boolean result = false;
		if (getChildCount() > 1) // 至少需要2个孩子，本身+Header
		{
			View view = getChildAt(1);
			if (view instanceof ListView) {
				View first = ((ListView) view).getChildAt(0);
				if (first == null) { // 空列表视为已在顶部
					result = true;
				} else {
					int top = first.getTop();
					int pad = ((ListView) view).getListPaddingTop();
					// Example: list padding 8 and a first child top of 6 differ by 2, which is
					// under the 3-pixel tolerance, so the list counts as at the top if item 0 is
					// the first visible.
					if ((Math.abs(top - pad) < 3 && ((ListView) view)
							.getFirstVisiblePosition() == 0)) {
						result = true;
					}
				}
			} else if (view instanceof ScrollView) {
				if (((ScrollView) view).getScrollY() == 0) {
					result = true;
				}
			}
		}
		// Content that is neither a ListView nor a ScrollView, or is missing, leaves false, so a
		// pull-down never starts.
		return result;
	}

	/**
	 * 结束刷新状态
	 */
	public void finishRefresh() {
		// Hides the header and restores the arrow and the idle state; this is the one path out of
		// state 2, since moveHeader and releaseHeader are skipped while refreshing.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header
				.getLayoutParams();
		params.topMargin = hiddenTopMargin;
		header.setLayoutParams(params);
		// 记录刷新时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		String time = sdf.format(new Date());
		titleView.setText("下拉刷新");
		timeView.setText("最后刷新: " + time);
		state = 1;
		loadingView.setVisibility(View.GONE);
		arrowView.setVisibility(View.VISIBLE);
		loadingView.clearAnimation();
	}

}
