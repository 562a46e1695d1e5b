/*
 * Draws a random four-character verification code into a 160×60 bitmap and keeps that text so it
 * can be compared with user input. The shared instance holds only the last code, so each
 * createBitmap call replaces what getCode returns. getCode is null until createBitmap has run
 * once.
 */
package com.norrono.zhongjinwang.util;

import java.util.Random;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 图形验证码：createBitmap 生成新的验证码图片，getCode 取图片上的文字
 */
public class Code {

	private static final char[] CHARS = { '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
			'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'A', 'B',
			'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W',
			'X', 'Y' };
	private static final int CODE_LENGTH = 4;
	private static final int LINE_NUMBER = 3;
	private static final int WIDTH = 160;
	private static final int HEIGHT = 60;
	private static final int FONT_SIZE = 40;

	private static Code instance;
	private final Random random = new Random();
	private String code;

	public static synchronized Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	/** 生成新的验证码并画成图片 */
	public Bitmap createBitmap() {
		code = createCode();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(FONT_SIZE);
		// Width is split into five 32-pixel slots for four characters. Character i starts at 16 +
		// 32·i plus 0 to 9 pixels of jitter, so the last one starts at most at x 121.
		int charWidth = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// Skew is one of −0.5 to 0.5 in steps of 0.1.
			paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
			// The baseline y is 30 + 13 with −5 to +4 jitter, so it falls between 38 and 47.
			canvas.drawText(String.valueOf(code.charAt(i)), charWidth / 2 + i * charWidth + random.nextInt(10),
					HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(10) - 5, paint);
		}
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			paint.setStrokeWidth(2);
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/** 最近一次 createBitmap 画出的验证码 */
	public String getCode() {
		return code;
	}

	private String createCode() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			builder.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return builder.toString();
	}

	private int randomColor() {
		// Each channel stays below 200, so no stroke is pure white against the background.
		return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
	}
}
