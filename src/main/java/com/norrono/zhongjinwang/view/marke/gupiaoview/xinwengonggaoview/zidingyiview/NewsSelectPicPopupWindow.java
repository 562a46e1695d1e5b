/*
 * Bottom popup for choosing a font size. It inflates news_text_font_size, checks the radio button
 * that matches the stored size, and passes clicks on the four size buttons to the listener the
 * caller supplies, which decides what each choice does. The finish text, or a tap above the panel,
 * closes it. It spans the full width, wraps its content height, is focusable, and uses a
 * semi-transparent black background with the AnimBottom animation.
 */
package com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.zidingyiview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.util.market.UtilTools;

public class NewsSelectPicPopupWindow extends PopupWindow  {

	private View mMenuView;
	RadioGroup rg_font_set;
	RadioButton rb_small,rb_middle,rb_big,rb_large;
	public NewsSelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.news_text_font_size, null);
		TextView tv_font_size_finish =(TextView) mMenuView.findViewById(R.id.tv_font_size_finish);
		rg_font_set=(RadioGroup) mMenuView.findViewById(R.id.rg_font);
		rb_small=(RadioButton) mMenuView.findViewById(R.id.rb_small);
		rb_middle=(RadioButton) mMenuView.findViewById(R.id.rb_middle);
		rb_big=(RadioButton) mMenuView.findViewById(R.id.rb_big);
		rb_large=(RadioButton) mMenuView.findViewById(R.id.rb_large);
		
		// Stored sizes 1 to 4 map to RadioGroup children 0 to 3, so 3 checks the third child; any
		// other value leaves every button unchecked.
		int size = UtilTools.getNewListFontSize(context);
		if (size == 1) {
			((RadioButton) rg_font_set.getChildAt(0)).setChecked(true);
		} else if (size == 2) {
			((RadioButton) rg_font_set.getChildAt(1)).setChecked(true);
		} else if (size == 3) {
			((RadioButton) rg_font_set.getChildAt(2)).setChecked(true);
		} else if (size == 4) {
			((RadioButton) rg_font_set.getChildAt(3)).setChecked(true);
		}
		
	
		
		rb_small.setOnClickListener(itemsOnClick);
		rb_middle.setOnClickListener(itemsOnClick);
		rb_big.setOnClickListener(itemsOnClick);
		rb_large.setOnClickListener(itemsOnClick);
		
		
		tv_font_size_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		
		
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		// On ACTION_UP, a touch whose y lies above the top of text_set_bg, the area over the
		// panel, dismisses the popup; true is returned for every touch that reaches this view.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.text_set_bg)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
