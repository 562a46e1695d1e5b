// Stand-in for jauker BadgeView (com.jauker.widget), here because no registry serves it.
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red rounded count shown over the top right corner of a target view. The target is wrapped in
 * a FrameLayout (unless its parent already is one) so the badge can sit on it; a count of 0 hides
 * the badge.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setPadding(dipToPx(5), dipToPx(1), dipToPx(5), dipToPx(1));
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(dipToPx(9));
		background.setColor(Color.parseColor("#d3321b"));
		setBackground(background);
		setGravity(Gravity.CENTER);
		setBadgeCount(0);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		setVisibility(count == 0 ? View.GONE : View.VISIBLE);
	}

	public void setTargetView(View target) {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this);
		} else if (target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			parent.addView(container, index, targetParams);
			container.addView(target);
			container.addView(this);
		}
	}

	private int dipToPx(float dip) {
		return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
