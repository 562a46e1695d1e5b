/*
 * Shows a self-scrolling image carousel with one indicator dot per banner, and opens a news page
 * when a banner is tapped. A caller first supplies data through initialize, which sets bannerList
 * and IMAGE_COUNT. It then calls build, which inflates the layout, creates the dots, attaches the
 * pager adapter and listeners, and starts auto-scroll. The page-change listener keeps currentItem
 * and the dots in step with the pager, and the tap handler reads currentItem to pick a banner.
 * Until build has run with a non-empty list there is no pager, so startAutoScroll and
 * stopAutoScroll do nothing.
 */
package com.norrono.zhongjinwang.view.customview.bannerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.news.Banner;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.view.customview.AutoScrollViewPager;
import com.norrono.zhongjinwang.view.customview.ImagePagerAdapter;
import com.norrono.zhongjinwang.view.news.NewsCommentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe : 轮播图
 */
public class BannerLayout extends FrameLayout {

    private Context mContext;// 上下文
    private LayoutInflater mInflate;// 加载器
    private AutoScrollViewPager mViewPager;
    private ImagePagerAdapter page_adapter;
    PointF downP = new PointF();
    PointF curP = new PointF();
    /**
     * Set by onPageScrollStateChanged: false once a drag starts and true once the pager starts
     * settling. If it is still false at idle, the drag ended with no settling phase in between.
     */
    boolean isLR = true;
    /**
     * Dot i belongs to banner i; build creates one dot per banner.
     */
    private List<View> dotViewsList;// 导航点
    private List<Banner> bannerList;
    /**
     * Number of banners, set by initialize; it is the divisor that maps pager positions to banner
     * and dot indexes.
     */
    private int IMAGE_COUNT;
    private int[] defaultIds = {R.drawable.zhong_guo106, R.drawable.im02};
    private String[] defaultUrl = {"http://g.hiphotos.baidu.com/imgad/pic/item/a8773912b31bb051be533b24317adab44aede043.jpg","http://g.hiphotos.baidu.com/imgad/pic/item/c75c10385343fbf22c362d2fb77eca8065388fa0.jpg"};
    private String[] defaultTitle = {"今晚打老虎","今晚打松鼠"};
    /**
     * Last position reported by onPageSelected; the tap handler reads it to choose which banner to
     * open.
     */
    private int currentItem = 0;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Only the context is kept here; no child views exist until build inflates them.
        mContext = context;
    }

    /**
     * 资源图片
     * @param imageIds
     * @return
     */
    private List<Banner> getBannerListById(int[] imageIds) {
        return new ArrayList<>();
    }

    /**
     * 网络图片
     * @return
     */
    private List<Banner> getDefaultBannerList() {
        // Builds one banner per defaultUrl entry, using the defaultTitle at the same index and the
        // same link for all. The two arrays must stay the same length, or indexing defaultTitle
        // throws.
        List<Banner> bannerList = new ArrayList<>();
        for (int i = 0; i < defaultUrl.length; i++) {
            Banner banner = new Banner();
            banner.setSrc(defaultUrl[i]);
            banner.setLink("http://m.baidu.com");
            banner.setAlt(defaultTitle[i]);
            bannerList.add(banner);
        }
        return bannerList;
    }

    /**
     * 设置轮播图数据
     * @param imageIds
     * @return
     */
    public BannerLayout initialize(int[] imageIds) {
        if (imageIds == null || imageIds.length == 0) {
            bannerList = getBannerListById(defaultIds);
        } else {
            bannerList = getBannerListById(imageIds);
        }
        IMAGE_COUNT = bannerList.size();
        return this;
    }

    /**
     * 设置轮播图数据
     * @param bannerList
     * @return
     */
    public BannerLayout initialize(List<Banner> bannerList) {
        // A null or empty list falls back to the two built-in defaults. Otherwise the caller's
        // list is kept by reference, so later changes to it are seen here.
        if (bannerList == null || bannerList.isEmpty()) {
            this.bannerList = getDefaultBannerList();
        } else {
            this.bannerList = bannerList;
        }
        IMAGE_COUNT = this.bannerList.size();
        return this;
    }

    private void initData() {
        dotViewsList = new ArrayList<>();
    }



    public void build() {
        // initData runs before the early return, so dotViewsList exists even when nothing is
        // built.
        initData();
        // Without a prior initialize call bannerList is null, and build leaves the view empty: no
        // pager, no dots and no auto-scroll.
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }
        mInflate = LayoutInflater.from(mContext);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
        mInflate.inflate(R.layout.view_layout_slideshow, this, true);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();
        // 热点个数与图片特殊相等
        for (int i = 0; i < IMAGE_COUNT; i++) {
            ImageView dotView = new ImageView(mContext);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, 4 on each side; the first dot starts checked to match page 0.
            params.leftMargin = 4;
            params.rightMargin = 4;
            // 默认选中第一张图片
            if (i == 0) {
                dotView.setBackgroundResource(R.drawable.icon_cricle_check);
            } else {
                dotView.setBackgroundResource(R.drawable.icon_cricle_uncheck);
            }
            dotLayout.addView(dotView, params);
            dotViewsList.add(dotView);
        }
        mViewPager = (AutoScrollViewPager) findViewById(R.id.viewPager);
        // 设置轮播间隔时间
        mViewPager.setInterval(3000);
        // 滚动到第一页
        mViewPager.setCurrentItem(0);
        mViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);

        page_adapter = new ImagePagerAdapter(mContext, bannerList, mViewPager);
        mViewPager.setAdapter(page_adapter);
        AutoPlayingPageChangeListener mPageChangeListener = new AutoPlayingPageChangeListener();
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        mViewPager.setOnSingleTouchListener(new AutoScrollViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                Log.i("Test","========ffv=----onSingleTouch---");
                // A tap opens a page only when both double-click guards let it through and the
                // list is not empty.
                if (!BasicUtils.LunboDoubleClick()) {
                    Log.i("Test","========ffv=----444444444444");
                    if (bannerList != null && !bannerList.isEmpty()) {
                        if (bannerList.size() > 0) {
                            if (!Utils.isDoubleClick()) {
                                Intent intent = new Intent();
                                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext
                                // is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // currentItem % IMAGE_COUNT turns the pager position into a banner
                                // index: with 2 banners, position 5 gives banner 1. The banner's
                                // link is sent as News_paperId and its alt text as
                                // News_PaperTitle.
                                intent.putExtra("News_paperId", bannerList.get(currentItem % IMAGE_COUNT).getLink());
                                intent.putExtra("News_PaperTitle", bannerList.get(currentItem % IMAGE_COUNT).getAlt());
                                intent.setClass(getContext(), NewsCommentActivity.class);
                                mContext.startActivity(intent);
                            }
                        }
                    }

                }
            }
        });
        mViewPager.startAutoScroll();
    }


    private class AutoPlayingPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case 0:
                    // State 0 is idle. If a drag ended on the last page without settling, the
                    // pager jumps to the first page; from the first page it jumps to the last.
                    // Dragging past either end therefore wraps around.
                    if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !isLR) {
                        // The jump is animated only on models whose name contains this string; on
                        // all others it is instant.
                        if (Build.MODEL.contains("MI NOTE LTE")) {
                            mViewPager.setCurrentItem(0, true);
                        } else {
                            mViewPager.setCurrentItem(0, false);
                        }

                    } else if (mViewPager.getCurrentItem() == 0 && !isLR) {
                        if (Build.MODEL.contains("MI NOTE LTE")) {
                            mViewPager.setCurrentItem(
                                    mViewPager.getAdapter().getCount() - 1, true);
                        } else {
                            mViewPager.setCurrentItem(
                                    mViewPager.getAdapter().getCount() - 1, false);
                        }
                    }
                    break;
                // State 1 is dragging and state 2 is settling; these are the only states that
                // change isLR.
                case 1:
                    isLR = false;
                    break;
                case 2:
                    isLR = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // newsContent ViewPager选中事件
        @Override
        public void onPageSelected(int pos) {
            // The modulus picks the dot to check: with 3 banners, position 4 checks dot 1 and
            // unchecks all the others. build sets this listener only after it has seen a non-empty
            // list.
            currentItem = pos;
            int index = pos % IMAGE_COUNT;
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == index) {
                    dotViewsList.get(index).setBackgroundResource(
                            R.drawable.icon_cricle_check);
                } else {
                    dotViewsList.get(i).setBackgroundResource(
                            R.drawable.icon_cricle_uncheck);
                }
            }
        }
    }

    /**
     * Stop auto scroll
     */
    public void stopAutoScroll() {
        // mViewPager is assigned only after build gets past its empty-list check, so calling this
        // earlier does nothing.
        if (null != mViewPager)
            mViewPager.stopAutoScroll();
    }

    /**
     * Start auto scroll
     */
    public void startAutoScroll() {
        if (null != mViewPager)
            mViewPager.startAutoScroll();
    }

}
