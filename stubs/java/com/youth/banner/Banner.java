// Stand-in for youth banner (com.youth.banner), here because no registry serves it.
package com.youth.banner;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * A row of pictures that the user pages through, each shown by the given image loader, with the
 * title of the current picture and a dot for each picture along the bottom (as the banner style
 * asks). A tap on a picture is reported with its position. start() (re)builds the pages from the
 * images last set.
 */
public class Banner extends FrameLayout {

	/** The banner style the app sets: the title and the dots over the pictures; any other shows neither. */
	private static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

	private final ViewPager viewPager;
	private final LinearLayout bottomBar;
	private final TextView titleView;
	private final LinearLayout indicator;

	private List<?> images = new ArrayList<Object>();
	private List<String> titles = new ArrayList<String>();
	private int bannerStyle;
	@SuppressWarnings("rawtypes")
	private ImageLoaderInterface imageLoader;
	private OnBannerListener listener;

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		bottomBar = new LinearLayout(context);
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		bottomBar.setGravity(Gravity.CENTER_VERTICAL);
		bottomBar.setBackgroundColor(Color.parseColor("#44000000"));
		int padding = dipToPx(8);
		bottomBar.setPadding(padding, padding / 2, padding, padding / 2);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		bottomBar.addView(indicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCurrent(position);
			}
		});
	}

	public Banner setImages(List<?> imageUrls) {
		this.images = imageUrls != null ? imageUrls : new ArrayList<Object>();
		return this;
	}

	public Banner setBannerTitles(List<String> titles) {
		this.titles = titles != null ? titles : new ArrayList<String>();
		return this;
	}

	public Banner setBannerStyle(int bannerStyle) {
		this.bannerStyle = bannerStyle;
		return this;
	}

	@SuppressWarnings("rawtypes")
	public Banner setImageLoader(ImageLoaderInterface imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Pages here never turn by themselves and do not wrap from the last picture back to the first,
	 * unlike youth banner, which by default turns pages on a timer and loops around; the user has
	 * to swipe each page.
	 */
	public Banner start() {
		boolean showTitle = bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
		titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
		indicator.removeAllViews();
		if (showTitle && images.size() > 1) {
			for (int i = 0; i < images.size(); i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dipToPx(6), dipToPx(6));
				params.leftMargin = dipToPx(4);
				indicator.addView(dot, params);
			}
		}
		bottomBar.setVisibility(showTitle || indicator.getChildCount() > 0 ? View.VISIBLE : View.GONE);
		viewPager.setAdapter(new BannerPagerAdapter(new ArrayList<Object>(images)));
		showCurrent(0);
		return this;
	}

	private void showCurrent(int position) {
		titleView.setText(position < titles.size() ? titles.get(position) : "");
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : Color.parseColor("#88ffffff"));
			indicator.getChildAt(i).setBackground(dot);
		}
	}

	private int dipToPx(float dip) {
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class BannerPagerAdapter extends PagerAdapter {

		private final List<Object> pageImages;

		BannerPagerAdapter(List<Object> pageImages) {
			this.pageImages = pageImages;
		}

		@Override
		public int getCount() {
			return pageImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View page = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
			if (page == null) {
				page = new ImageView(getContext());
			}
			if (page instanceof ImageView) {
				((ImageView) page).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (imageLoader != null) {
				imageLoader.displayImage(getContext(), pageImages.get(position), page);
			}
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnBannerClick(position);
					}
				}
			});
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
