package com.norrono.zhongjinwang.view.about;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的 TextView：除段落最后一行外，每行把多余的宽度平均分到字符之间。
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context) {
		super(context);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (layout == null) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		String text = getText().toString();
		int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		// Never draw more lines than getMaxLines() allows, even when the layout holds more.
		int lineCount = Math.min(layout.getLineCount(), getMaxLines());
		for (int i = 0; i < lineCount; i++) {
			int lineStart = layout.getLineStart(i);
			int lineEnd = layout.getLineEnd(i);
			String line = text.substring(lineStart, lineEnd);
			float y = getPaddingTop() + layout.getLineBaseline(i);
			// A line ends its paragraph when it is the layout's final line or ends in a newline.
			// Such lines, and one-character lines, are drawn left-aligned without stretching.
			boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
			if (lastOfParagraph || line.length() < 2) {
				canvas.drawText(line.replace("\n", ""), getPaddingLeft(), y, paint);
			} else {
				drawJustifiedLine(canvas, line, y, viewWidth, paint);
			}
		}
	}

	private void drawJustifiedLine(Canvas canvas, String line, float y, int viewWidth, TextPaint paint) {
		float lineWidth = paint.measureText(line);
		float gap = (viewWidth - lineWidth) / (line.length() - 1);
		float x = getPaddingLeft();
		for (int i = 0; i < line.length(); i++) {
			String c = String.valueOf(line.charAt(i));
			canvas.drawText(c, x, y, paint);
			x += paint.measureText(c) + gap;
		}
	}
}
