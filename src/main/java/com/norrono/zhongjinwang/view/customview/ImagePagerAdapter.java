/*
 * Supplies one ImageView per Banner, loaded by Glide and stretched to fill the page. Each page's
 * key object is the ImageView itself, so isViewFromObject compares identity and destroyItem
 * removes that same view. A null banner list counts as no pages.
 */
package com.norrono.zhongjinwang.view.customview;

import java.util.List;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norrono.zhongjinwang.entitiy.news.Banner;

/**
 * 轮播图的页面：每页一张 Banner 图片（点击由 AutoScrollViewPager 的 OnSingleTouchListener 处理）
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<Banner> bannerList;

	public ImagePagerAdapter(Context context, List<Banner> bannerList, AutoScrollViewPager mViewPager) {
		this.context = context;
		this.bannerList = bannerList;
	}

	@Override
	public int getCount() {
		return bannerList == null ? 0 : bannerList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new ImageView is made for each instantiation; nothing is recycled between pages.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(context).load(bannerList.get(position).getSrc()).into(imageView);
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
