/*
 * Shows news images full-screen in a pager, one page per URL, starting at a given index, with a
 * "current/total" counter. onCreate reads the intent extras, binds views, splits the URL string
 * into list, draws the counter and then builds the pager; the order matters because the counter
 * and the adapter both read list. A touch listener field drags a view vertically, fades the
 * backgrounds and the back icon by how far it has moved, and on release either slides it off and
 * finishes, snaps it back, or treats the touch as a tap that toggles the caption panel or retries
 * loading. The pager's page-change listener redraws the counter for each newly selected page.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.customview.ZoomableImageView;
import com.norrono.zhongjinwang.view.customview.slidefinish.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：资讯内容大图浏览
 */
public class NewsImageViewPagerActivity extends SwipeBackActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private MyPagerAdapter mAdapter;

    private ImageView iv_top_back;
    private FrameLayout fl_news_view;
    private RelativeLayout rl_picture_content, rl_exit;
    private TextView tv_picture_content;

    /**
     * While true, the next tap makes rl_picture_content VISIBLE and clears the flag; the tap after
     * that hides it again.
     */
    private boolean flag_show_content = true; //默认为文字是显示的状态  做隐藏文字效果

    /**
     * Raw "image" extra: either one URL or several joined by commas.
     */
    private String imgUrl;
    /**
     * Zero-based start page from the "location" extra, default 0.
     */
    private int currentItem;
    private List<ZoomableImageView> imageViews = new ArrayList<ZoomableImageView>();
    private boolean flag_loading_fail = false;
    /**
     * Page URLs; its size is both the adapter count and the total shown in the counter.
     */
    private List<String> list = new ArrayList<String>();

    /**
     * Reference Y that the drag handler measures v.getY() against to get the drag distance.
     */
    private int baseY;
    /**
     * Edges saved on ACTION_DOWN so a drag that does not exit can restore the view's position.
     */
    private int topOld;
    private int bottomOld;
    TranslateAnimation translateAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getIntents must run before addImageViews (it needs imgUrl), and addImageViews before
        // initFigureContent and initViewPager (both read list); if the "image" extra is absent,
        // imgUrl is null and contains() throws NullPointerException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_news_viewpager);
        getIntents();
        initView();
        addImageViews();
        initFigureContent();
        initViewPager();
    }

    private void initViewPager() {
        mAdapter = new MyPagerAdapter();
        viewPager.setAdapter(mAdapter);
        MyPageChangeListener mPageChangeListener = new MyPageChangeListener();
        viewPager.setOnPageChangeListener(mPageChangeListener);
        viewPager.setCurrentItem(currentItem);
    }

    private void initFigureContent() {
        tv_picture_content.setVisibility(View.VISIBLE);
        // With currentItem 2 and five URLs this builds "3/5"; the first character gets a 17dp span
        // and "/5" gets 12dp.
        String sub = currentItem + 1 + "/" + list.size();
        SpannableString msp = new SpannableString(sub);
        // AbsoluteSizeSpan(int) takes pixels, so the dp size is converted first.
        msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getApplicationContext(), 17)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getApplicationContext(), 12)), 1, sub.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_picture_content.setText(msp);
    }

    private void addImageViews() {
        imageViews.clear();
        if (imgUrl.contains(",")) {
            // String.split on a literal comma: "a,b,c" gives three URLs; trailing empty pieces are
            // dropped, but "a,,b" keeps an empty middle entry.
            String[] imageUrlsArray = imgUrl.split("\\,");
            for (int i = 0; i < imageUrlsArray.length; i++) {
                list.add(imageUrlsArray[i]);
            }
        } else {
            list.add(imgUrl);
        }
    }


    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager1);
        iv_top_back = (ImageView) findViewById(R.id.iv_actionbar_left_figure);
        fl_news_view = (FrameLayout) findViewById(R.id.fl_news_viewpager);
        rl_picture_content = (RelativeLayout) findViewById(R.id.rl_picture_content);
        tv_picture_content = (TextView) findViewById(R.id.tv_picture_content);
        rl_exit = (RelativeLayout) findViewById(R.id.rl_exit_figure);  //退出

        rl_exit.setOnClickListener(this);
        fl_news_view.setOnClickListener(this);

        // The background starts fully opaque; the drag handler later lowers this alpha as the
        // image moves away.
        fl_news_view.getBackground().setAlpha(255);
        fl_news_view.setBackgroundColor(getResources().getColor(R.color.figure_background_day));
    }

    private void getIntents() {
        Intent intent = getIntent();
        imgUrl = intent.getStringExtra("image");
        currentItem = intent.getIntExtra("location", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_exit_figure:  //退出
                finish();
                // Called right after finish() so the exit uses a fade instead of the default
                // transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * One page per entry in list; each page is a freshly created ZoomableImageView that also
     * serves as the page key.
     */
    private class MyPagerAdapter extends PagerAdapter {
        // viewpager中的组件数量

        private int mChildCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Snapshots the page count so that each page currently held by the pager is reported
            // as changed once.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // The first mChildCount calls after notifyDataSetChanged return POSITION_NONE, so the
            // pager destroys and re-instantiates those pages; with 3 URLs, three calls force a
            // rebuild and later calls fall back to the default, which keeps pages in place.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            ZoomableImageView im = new ZoomableImageView(getApplicationContext());
            AsyncBitmapLoader asyn = new AsyncBitmapLoader(getApplicationContext());
            // A bitmap returned at once is set immediately below; otherwise the callback sets one
            // when it arrives, and a null result leaves the page empty.
            Bitmap bitmap = asyn.loaderBitmap(im, list.get(position), new ImageCallBack() {
                @Override
                public void imageLoader(ImageView imageView, Bitmap bitmap) {
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }, 1);
            if (bitmap != null && im != null) {
                im.setImageBitmap(bitmap);
            }
            container.addView(im);
            // Returning the view itself as the key is what makes the identity check in
            // isViewFromObject work.
            return im;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Vertical drag-to-dismiss handler: ACTION_DOWN records the start, ACTION_MOVE moves the view
     * and fades the chrome, ACTION_UP decides between exit, snap-back and tap.
     */
    private View.OnTouchListener movingEventListener = new View.OnTouchListener() {

        float DownX;    //按下的距离x
        float DownY;    //按下的距离y
        // Path length, not net displacement: 6px right then 6px left adds up to 12.
        float moveX;    //一次点击事件 x轴方向移动的距离
        float moveY;    //一次点击事件 y轴方向移动的距离
        // Last raw screen coordinates, used to get each move's delta.
        int lastX;
        int lastY;
        // Press time, compared on ACTION_UP to tell a tap from a drag.
        Long currentMS;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    DownX = event.getX();
                    DownY = event.getY();
                    moveX = 0;
                    moveY = 0;
                    currentMS = System.currentTimeMillis();//记录系统时间
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    topOld = v.getTop();
                    bottomOld = v.getBottom();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Absolute step lengths are summed, so back-and-forth motion still counts
                    // toward the drag threshold.
                    moveX += Math.abs(event.getX() - DownX);//x轴上的移动距离
                    moveY += Math.abs(event.getY() - DownY);//y轴上的移动距离
                    DownX = event.getX();
                    DownY = event.getY();

                    // 获取手指移动的距离
                    int dx = (int) event.getRawX() - lastX;
                    // Raw coordinates are used for the delta because getX/getY are relative to v,
                    // which itself moves while being dragged.
                    int dy = (int) event.getRawY() - lastY;
                    // 根据手指移动的距离更新View的位置
                    int left = v.getLeft();
                    int top = v.getTop() + dy;
                    int right = v.getRight();
                    int bottom = v.getBottom() + dy;
                    //判断背景透明色是否显示

                    int moveLength = (int) v.getY() - baseY;
                    if (moveLength < 0) {
                        if (255 + moveLength > -1) {
                            tv_picture_content.getBackground().setAlpha(255 + moveLength);
                            fl_news_view.getBackground().setAlpha(255 + moveLength);
                            tv_picture_content.setTextColor(Color.argb(255 + moveLength, 202, 202, 202));
                            tv_picture_content.getBackground().setAlpha(255 + moveLength);
                            iv_top_back.setAlpha(255 + moveLength);
                        } else {
                            fl_news_view.getBackground().setAlpha(0);
                            tv_picture_content.setTextColor(Color.argb(0, 202, 202, 202));
                            tv_picture_content.getBackground().setAlpha(0);
                            iv_top_back.setAlpha(0);
                        }
                    } else {
                        if (255 - moveLength > -1) {
                            tv_picture_content.getBackground().setAlpha(255 - moveLength);
                            fl_news_view.getBackground().setAlpha(255 - moveLength);
                            tv_picture_content.setTextColor(Color.argb(255 - moveLength, 202, 202, 202));
                            tv_picture_content.getBackground().setAlpha(255 - moveLength);
                            iv_top_back.setAlpha(255 - moveLength);
                        } else {
                            fl_news_view.getBackground().setAlpha(0);
                            tv_picture_content.setTextColor(Color.argb(0, 202, 202, 202));
                            tv_picture_content.getBackground().setAlpha(0);
                            iv_top_back.setAlpha(0);
                        }
                    }

                    // 设置View的位置
                    v.clearAnimation();
                    // The view moves only when a step is more vertical than horizontal; e.g. dx
                    // 20, dy 5 leaves it where it is.
                    if (Math.abs(dy) > Math.abs(dx)) {
                        v.layout(left, top, right, bottom);
                    }
                    // 记录位置信息
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:

                    //按下超过100ms，并且移动距离大于10才当作拖动处理
                    if (System.currentTimeMillis() - currentMS > 100 && (moveX > 10 || moveY > 10)) {
                        int DY = (int) v.getY() - baseY;
                        // Beyond 300px from baseY, the view slides off in the drag direction and
                        // the activity finishes.
                        if (Math.abs(DY) > 300) {
                            if (DY < 0) {
                                translateAnimation = new TranslateAnimation(0, 0, 0, -1000); //第一个参数为开始X的坐标，第二个参数为结束X的坐，第三个为开始Y的坐标，第四个为结束Y的坐标
                                translateAnimation.setDuration(100);
                            } else {
                                // Moving down, the slide distance adds the current Y so the view
                                // clears the screen; it runs 150ms against 100ms for moving up.
                                translateAnimation = new TranslateAnimation(0, 0, 0, 1000 + v.getY()); //第一个参数为开始X的坐标，第二个参数为结束X的坐，第三个为开始Y的坐标，第四个为结束Y的坐标
                                translateAnimation.setDuration(150);
                            }
                            // Keeps the view at the animation's end position instead of jumping
                            // back before finish takes effect.
                            translateAnimation.setFillAfter(true);
                            translateAnimation.setRepeatCount(0);
                            v.setAnimation(translateAnimation);
                            v.startAnimation(translateAnimation);
                            // finish is posted 80ms later, before either slide's duration has
                            // elapsed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 80);
                        } else {
                            // Short drag: restores the edges saved on ACTION_DOWN and full opacity
                            // of the background, caption and back icon.
                            int left1 = v.getLeft();
                            int right1 = v.getRight();
                            v.clearAnimation();
                            v.layout(left1, topOld, right1, bottomOld);
                            fl_news_view.setBackgroundColor(getResources().getColor(R.color.figure_background_day));
                            fl_news_view.getBackground().setAlpha(255);
                            tv_picture_content.setTextColor(Color.argb(255, 202, 202, 202));
                            tv_picture_content.getBackground().setAlpha(255);
                            iv_top_back.setAlpha(255);
                        }
                    } else {
                        //否则当作单击处理
                        if (flag_loading_fail) {
                            flag_loading_fail = false;
                            addImageViews();
                        } else {
                            if (flag_show_content) {
                                rl_picture_content.setVisibility(View.VISIBLE);
                                flag_show_content = false;
                            } else {
                                rl_picture_content.setVisibility(View.INVISIBLE);
                                flag_show_content = true;
                            }
                        }

                    }
                    break;
            }
            // Consuming every event keeps the whole gesture coming to this listener.
            return true;
        }
    };

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // 正在滑动(手指放在屏幕上滑动，还没放手)
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    // While the pager settles on a page, the caption is capped at four lines with
                    // a trailing ellipsis.
                    tv_picture_content.setMaxLines(4);
                    tv_picture_content.setEllipsize(TextUtils.TruncateAt.END);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // position为viewPager.setCurrentItem()方法的值
            tv_picture_content.setVisibility(View.VISIBLE);
            String sub = position + 1 + "/" + list.size();
            SpannableString msp = new SpannableString(sub);
            // From position 9 on, the page number has two digits, so two characters get the large
            // span; position 11 of 20 gives "12/20" with "12" at 17dp.
            if (position > 8) {
                msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getApplicationContext(), 17)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getApplicationContext(), 12)), 2, sub.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getApplicationContext(), 17)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(getApplicationContext(), 12)), 1, sub.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv_picture_content.setText(msp);
        }
    }

}
