/*
 * A TextView that sets simple line breaking with no hyphenation in both constructors; setMText
 * only forwards to setText.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 中英文混排的标题：一行排满后再折行（简单断行，不为平衡各行长度提前折行）。
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
		init();
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
		setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
	}

	public void setMText(CharSequence text) {
		setText(text);
	}
}
