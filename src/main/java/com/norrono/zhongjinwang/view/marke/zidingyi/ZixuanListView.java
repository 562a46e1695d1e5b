/*
 * A ListView that adds no behavior; its three constructors forward to ListView, so it can be
 * created in code or inflated from XML.
 */
package com.norrono.zhongjinwang.view.marke.zidingyi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ZixuanListView extends ListView{

	public ZixuanListView(Context context) {
		super(context);
	}
	
	public ZixuanListView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public ZixuanListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

}
