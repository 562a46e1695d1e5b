/*
 * Turns a ListView into a pull-to-refresh, pull-to-load-more list. Finger moves at the top grow
 * the header's visible height, and moves at the bottom grow the footer's bottom margin, both by
 * finger travel divided by 1.8. On release the height or margin is compared with a threshold to
 * call onRefresh or onLoadMore, then animated back. mPullRefreshing and mPullLoading block repeat
 * callbacks until stopRefresh or stopLoadMore clears them. The list is its own scroll listener and
 * forwards events to the page's listener, using onScroll's total count to tell when the last row
 * is on screen.
 */
package com.norrono.zhongjinwang.view.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norrono.zhongjinwang.util.DensityUtil;

/**
 * 下拉刷新、上滑加载更多的 ListView。
 * 下拉超过头部高度后松手刷新（onRefresh）；滑到底部后继续上拉或停在底部时加载更多（onLoadMore）。
 * 刷新、加载的结果可用 setHeaderViewTextContent / setFooterViewText 显示在头部、底部。
 */
public class XListView extends ListView implements OnScrollListener {

	private final static int SCROLL_DURATION = 400;
	/** 上拉超过这么多 dp 松手即加载更多 */
	private final static int PULL_LOAD_MORE_DELTA_DIP = 50;
	/** 手指移动距离与头部、底部伸缩距离之比 */
	private final static float OFFSET_RADIO = 1.8f;
	/** 头部在 onGlobalLayout 之前的默认高度（dp） */
	private final static int HEADER_HEIGHT_DIP = 60;

	/**
	 * Raw Y of the previous touch event; -1 means no gesture is in progress and is set again when
	 * a gesture ends.
	 */
	private float mLastY = -1;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	/**
	 * Refresh threshold and resting height while refreshing. It starts from the dp default and is
	 * replaced by the measured content height once that is laid out.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	protected XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/**
	 * Footer margin in px beyond which a release starts loading.
	 */
	private int mPullLoadMoreDelta;

	/**
	 * Latest total from onScroll. ListView counts the header and footer rows in it, so
	 * mTotalItemCount - 1 is the footer's position.
	 */
	private int mTotalItemCount;
	private ValueAnimator mHeaderAnimator;
	private ValueAnimator mFooterAnimator;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Registers on super, because the overridden setOnScrollListener below only stores the
		// page's listener for forwarding.
		super.setOnScrollListener(this);
		mPullLoadMoreDelta = DensityUtil.dip2px(context, PULL_LOAD_MORE_DELTA_DIP);
		mHeaderViewHeight = DensityUtil.dip2px(context, HEADER_HEIGHT_DIP);

		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView);
		mFooterView = new XListViewFooter(context);
		mFooterView.hide();
		// 底部在创建时就加入，页面在设置数据之前就要找到底部的提示文字
		mIsFooterReady = true;
		addFooterView(mFooterView);

		mHeaderView.getContent().getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = mHeaderView.getContent().getHeight();
				// Layouts that report 0 are skipped so an unmeasured header does not replace the
				// dp default.
				if (height > 0) {
					mHeaderViewHeight = height;
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，并且在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/** 打开或关闭下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE, unlike GONE, keeps the content's size in layout.
		mHeaderView.getContent().setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 打开或关闭加载更多；关闭时底部正显示的加载结果（如“没有更多数据！”）留着，由页面稍后收起 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			if (!mFooterView.isMessageShown()) {
				mFooterView.hide();
			}
			mFooterView.setOnClickListener(null);
		} else {
			// Clears any load still marked as running so a new one can start right after
			// re-enabling.
			mPullLoading = false;
			mFooterView.show();
			if (!mFooterView.isMessageShown()) {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 结束刷新，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setRefreshTime();
			resetHeaderHeight();
		}
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			if (!mFooterView.isMessageShown()) {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		// The progress ring is hidden even when no load was running.
		mFooterView.hideProgress();
	}

	/** 在头部显示刷新结果（纯数字按新增条数显示） */
	public void setHeaderViewTextContent(String text) {
		mHeaderView.setMessage(text);
	}

	/** 头部收起前隐藏下拉提示，只留刷新结果 */
	public void setTextInvisible() {
		mHeaderView.hideText();
	}

	/** 在底部显示加载结果 */
	public void setFooterViewText(String text) {
		mFooterView.show();
		mFooterView.setMessage(text);
	}

	/**
	 * 底部的收起与展开：0 只隐藏加载圈，留下文字；1 收起底部（结果文字随之消失）；其他值为底部展开后的高度（像素），恢复上滑提示
	 */
	public void removeFooterView(int height) {
		// Example: 0 hides only the ring; 1 folds the footer to height 0; 120 unfolds it to 120
		// px, and setState then shows the normal hint and clears the message flag.
		if (height == 0) {
			mFooterView.hideProgress();
		} else if (height == 1) {
			mFooterView.hide();
		} else {
			mFooterView.show(height);
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/** 代码触发一次刷新：展开头部并回调 onRefresh */
	public void autoRefresh() {
		if (!mEnablePullRefresh || mPullRefreshing) {
			return;
		}
		// Jumps to the top so the header row is on screen when it is opened to full height.
		setSelection(0);
		// reset clears an old result message and restores the normal hint before the state moves
		// to refreshing.
		mHeaderView.reset();
		mHeaderView.setVisiableHeight(mHeaderViewHeight);
		startRefresh();
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		// a footer the page has folded away (removeFooterView(1): no more pages) stays folded
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// Example: with a header height of 180 px, a visible height of 200 gives READY, while
			// 180 or 150 gives NORMAL.
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderViewHeight
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Pins the list at the top so the drag resizes the header instead of scrolling rows.
		setSelection(0);
	}

	/** 收起头部：正在刷新时停在头部高度，否则收到 0 */
	public void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header already at or below full height is left as it is.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		// Example: refreshing at 250 px with a header height of 180 animates 250 to 180; when not
		// refreshing it animates to 0.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		// Cancels a running spring-back so two animators never set the height at once.
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
		}
		mHeaderAnimator = ValueAnimator.ofInt(height, finalHeight);
		mHeaderAnimator.setDuration(SCROLL_DURATION);
		mHeaderAnimator.setInterpolator(new DecelerateInterpolator());
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mHeaderView.setVisiableHeight((Integer) animation.getAnimatedValue());
				invokeOnScrolling();
			}
		});
		mHeaderAnimator.start();
	}

	private void updateFooterHeight(float delta) {
		// A result below 0 is ignored by setBottomMargin, so the previous margin stays.
		int height = mFooterView.getBottomMargin() + (int) delta;
		// While a result message is shown the hint is not swapped in, so the message stays
		// readable during the pull.
		if (mEnablePullLoad && !mPullLoading && !mFooterView.isMessageShown()) {
			mFooterView.setState(height > mPullLoadMoreDelta
					? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	/** 上拉后松手，底部弹回 */
	public void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			if (mFooterAnimator != null) {
				mFooterAnimator.cancel();
			}
			mFooterAnimator = ValueAnimator.ofInt(bottomMargin, 0);
			mFooterAnimator.setDuration(SCROLL_DURATION);
			mFooterAnimator.setInterpolator(new DecelerateInterpolator());
			mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mFooterView.setBottomMargin((Integer) animation.getAnimatedValue());
					invokeOnScrolling();
				}
			});
			mFooterAnimator.start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture that reaches here without a DOWN since the last reset takes its current Y as
		// the baseline, so its first delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a 30 px downward move gives deltaY 30 and grows the header by 30 / 1.8 =
			// 16.67, truncated to 16 px.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header wins when the first row is visible and the header is already open or the
			// finger moves down; otherwise the footer is tried.
			if (getFirstVisiblePosition() == 0 && mEnablePullRefresh
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				if (mHeaderView.getVisiableHeight() == 0 && !mPullRefreshing) {
					mHeaderView.reset();
				}
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1 && mEnablePullLoad
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// Sign flipped so upward finger travel enlarges the footer margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					// Refresh starts before resetHeaderHeight, so the header settles at full
					// height instead of collapsing to 0.
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mEnablePullLoad && mFooterView.getBottomMargin() > mPullLoadMoreDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the page's listener without registering it with the list; this view stays the
		// real listener and forwards to it.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 列表滚动过、在底部停下时加载更多
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mEnablePullLoad && !mPullLoading
				&& getFirstVisiblePosition() > 0 && getLastVisiblePosition() == mTotalItemCount - 1
				&& !mFooterView.isMessageShown()) {
			// Needs the first visible position above 0, so the header row has scrolled away, and
			// no result message on the footer.
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 滚动时（含头部、底部弹回）额外通知的滚动监听 */
	public interface OnXScrollListener extends OnScrollListener {
		/**
		 * Called on each header drag step and on each header or footer spring-back frame.
		 */
		public void onXScrolling(View view);
	}

	/** 刷新与加载更多的回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
