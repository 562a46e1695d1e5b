/*
 * A RelativeLayout that adds no behaviour of its own; its three constructors pass straight to the
 * platform ones, so it can be built from code or from XML with or without a default style.
 */
package com.norrono.zhongjinwang.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 评论输入框的底板
 */
public class EventRelativeLayout extends RelativeLayout {
    public EventRelativeLayout(Context context) {
        super(context);
    }

    public EventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
