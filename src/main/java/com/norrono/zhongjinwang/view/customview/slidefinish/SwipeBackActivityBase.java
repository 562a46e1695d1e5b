package com.norrono.zhongjinwang.view.customview.slidefinish;

public interface SwipeBackActivityBase {
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	SwipeBackLayout getSwipeBackLayout();

	/**
	 * Only toggles the swipe gesture; the activity can still be finished by other means such as
	 * the back key.
	 */
	void setSwipeBackEnable(boolean enable);

	/**
	 * Scroll out contentView and finish the activity
	 */
	void scrollToFinishActivity();

}
