/*
 * Shows the pictures of one caption model, passed as JSON in the launching Intent, as swipeable
 * pages, with a caption bar reading "index/total" plus each picture's text and a bottom bar for
 * comments, collecting and sharing. onCreate finds the views, parses the Intent, sends server
 * requests whose answers return through the handler keyed by message code (5 collection list, 13
 * comment count, 3 collect, 4 cancel), then builds one ImageView per picture and attaches the
 * adapter. The imageViews list is shared by the image-loader callbacks, the adapter and the touch
 * listener. Dragging an image vertically fades the surrounding controls, and a long enough drag
 * closes the screen.
 */
package com.norrono.zhongjinwang.view.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.UserArticleCollection;
import com.norrono.zhongjinwang.entitiy.videoVersion.CaptionModel;
import com.norrono.zhongjinwang.entitiy.videoVersion.PictureContent;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.about.LoginActivity;
import com.norrono.zhongjinwang.view.customview.CheckOverSizeTextView;
import com.norrono.zhongjinwang.view.customview.MyImageSpan;
import com.norrono.zhongjinwang.view.customview.slidefinish.SwipeBackActivity;
import com.jauker.widget.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片详情界面
 */
public class FigureDetailViewPagerActivity extends SwipeBackActivity implements
		OnClickListener {

	private ViewPager viewPager;
	/**
	 * Null until the end of onCreate; the image-loader callbacks check it before refreshing, since
	 * a load can finish first.
	 */
	private MyPagerAdapter mAdapter;
	private ImageView iv_comment_share, iv_comment_remark, iv_comment_collect,
			iv_comment_count;
	private LinearLayout ll_news_bottom;
	private ImageView  iv_top_share, iv_top_back;
	private FrameLayout fl_figure_detail;

	private RelativeLayout rl_picture_content, rl_top_share, rl_exit;

	private CheckOverSizeTextView tv_picture_content;
	/**
	 * Toggled by a tap on an image: true means the next tap makes rl_picture_content visible,
	 * false means it hides it.
	 */
	private boolean flag_show_content = true;

	private String jsonString;
	/**
	 * One entry per page, in page order; its size is the adapter's page count and must match the
	 * size of imageViews.
	 */
	private List<PictureContent> picture_list;
	private String News_ReferUrl;// 新闻参考链接唯一标识
	private String News_PaperTitle;

	/**
	 * Decides whether a tap on the collect icon sends a collect request or a cancel request;
	 * handlerMethod3, handlerMethod4 and handlerMethod5 set it from server answers.
	 */
	private boolean flag_collect_article = false;// 文章是否已收藏的标记
	/**
	 * Index-aligned with picture_list; addImageViews clears and refills it, and instantiateItem
	 * hands these same views to the pager.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();;
	private CaptionModel model;

	/**
	 * Replaced by a new BadgeView each time a comment count arrives in setBadgeView.
	 */
	private BadgeView badgeView = null;

	/**
	 * 加载图片失败的标记
	 */
	private boolean flag_loading_fail = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_figuredetail_viewpager);
		// initView must run first because every later step reads the view fields; getIntents must
		// run before setData, addImageViews and initFigureContent, which read News_ReferUrl and
		// picture_list.
		initView();
		dayOrNightSetting();
		getIntents();
		setData();

		addImageViews();
		initFigureContent();

		// The adapter is created after addImageViews so that instantiateItem finds an ImageView
		// for every position.
		mAdapter = new MyPagerAdapter();
		viewPager.setAdapter(mAdapter);// 为viewpager设置适配器
		viewPager.setCurrentItem(0);// 设置viewpager的current item
		MyPageChangeListener mPageChangeListener = new MyPageChangeListener();
		viewPager.setOnPageChangeListener(mPageChangeListener);// 设置page change listener

	}

	/**
	 * 设置图片显示的内容
	 */
	private void initFigureContent() {
		// Builds the caption for page 0, the same layout onPageSelected builds for later pages;
		// picture_list must hold at least one entry, since index 0 is read without a check.
		if (picture_list.get(0).getPcontent() != null
				&& !picture_list.get(0).getPcontent().equals("")) {
			tv_picture_content.setVisibility(View.VISIBLE);
			String content = "1/" + picture_list.size() + " "
					+ picture_list.get(0).getPcontent();
			String sub = "1/" + picture_list.size();
			// With 5 pictures and text "Hello", content is "1/5 Hello" and sub is "1/5"; the "1"
			// gets 17dp, "/5" gets 12dp, and the drawable span below covers index 4, the character
			// right after the space.
			SpannableString msp = new SpannableString(content);

			/**
			 * 设置字体大小 （绝对大小）
			 */
			msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
					getApplicationContext(), 17)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
					getApplicationContext(), 12)), 1, sub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The caption is "i/n", one space, then the text; index sub.length()+2 is the first
			// text character, and a leading full-width space there is shrunk to 8dp. The index is
			// read only when the text is long enough to reach it.
			if (content.length() > sub.length() + 2
					&& content.charAt(sub.length() + 2) == '　') {
				msp.setSpan(
						new AbsoluteSizeSpan(Utils.dip2px(
								getApplicationContext(), 8)), sub.length() + 2,
						sub.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			/**
			 * 图片
			 */
			Drawable drawable = getResources().getDrawable(
					R.drawable.figure_originate);
			// The drawable needs explicit bounds, 26dp by 14dp here, because an ImageSpan draws
			// its drawable at the drawable's bounds.
			drawable.setBounds(0, 0, Utils.dip2px(getApplicationContext(), 26),
					Utils.dip2px(getApplicationContext(), 14));// 设置边界
			ImageSpan imageSpan = new MyImageSpan(drawable);

			msp.setSpan(imageSpan, sub.length() + 1, sub.length() + 2,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			tv_picture_content.setText(msp);
			tv_picture_content
					.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
						@Override
						public void onChanged(boolean isOverLine) {
						}
					});
		} else {
			// Null or empty text: only the counter is shown, with no image span.
			tv_picture_content.setVisibility(View.VISIBLE);
			String sub = "1/" + picture_list.size();
			SpannableString msp = new SpannableString(sub);

			/**
			 * 设置字体大小 （绝对大小）
			 */
			msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
					getApplicationContext(), 17)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
					getApplicationContext(), 12)), 1, sub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_picture_content.setText(msp);
			tv_picture_content
					.setOnOverLineChangedListener(new CheckOverSizeTextView.OnOverSizeChangedListener() {
						@Override
						public void onChanged(boolean isOverLine) {
						}
					});
		}
	}

	/**
	 * 处理相关的数据
	 */
	private void setData() {
		// The user id is read before the login check, so the comment-count request below is sent
		// even when logged out, with whatever id the stored user info holds.
		int loginUserUid = UserController.getBDUserInfo(this).getUser_Id();
		if (UserController.isUserLogin(this) && loginUserUid != 0) {// 已登录
			// The collection list is requested only for a logged-in user with a non-zero id; its
			// answer arrives as message 5.
			CommentController.GetCollectionByUid(loginUserUid, 5000, null,
					handler, 5);
		}
		// The comment-count answer arrives as message 13 and ends up in the badge on the
		// comment-count icon.
		CommentController.GetCommentCountByArtId(News_ReferUrl, loginUserUid,
				handler, 13);
	}

	/**
	 * 加载图片
	 */
	private void addImageViews() {
		// Rebuilds every page view from scratch; on a retry the old views stay in the pager until
		// a finished load calls notifyDataSetChanged, which makes the adapter swap in the new
		// ones.
		imageViews.clear();
		Log.i("test", "loading fail loadimage");
		for (int i = 0; i < picture_list.size(); i++) {
			final ImageView imageView = new ImageView(this);
			// loadImage delivers the bitmap only to the listener, so each callback writes into the
			// ImageView captured for its own index.
			ImageLoader.getInstance().loadImage(
					picture_list.get(i).getImgurl(),
					new ImageLoadingListener() {

						// Per-image spinner; it lives in the listener so that the later callbacks
						// can stop the animation this one starts.
						RotateAnimation animation;

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							Log.i("test", "loading complete");
							// The loaded bitmap is scaled to fit, while the loading and error
							// drawables use CENTER and are drawn unscaled in the middle.
							imageView.setScaleType(ScaleType.FIT_CENTER);
							imageView.clearAnimation();
							imageView.setImageBitmap(loadedImage);

							// Each finished image refreshes the existing adapter, so the pager shows
							// the new bitmap while keeping its current page.
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							Log.i("test", "loading fail");
							imageView.setScaleType(ScaleType.CENTER);
							imageView.clearAnimation();
							imageView
									.setImageResource(R.drawable.image_figure_error3);
							// A single flag for all images: after any failure, the next tap on any
							// page reruns addImageViews for every picture.
							flag_loading_fail = true;
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							Log.i("test", "loading started");
							imageView.setScaleType(ScaleType.CENTER);
							imageView
									.setImageResource(R.drawable.image_fig_loading);
							// Spins the loading drawable about its own center, one turn per
							// second, with a repeat count large enough that it keeps turning until
							// a complete or failed callback clears it.
							animation = new RotateAnimation(0, 360,
									Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(1000);// 设置动画持续时间
							animation.setRepeatCount(1000000);// 设置重复次数
							imageView.setAnimation(animation);
							animation.startNow();
						}
					});
			// Added at once, before its image arrives, so the pager shows the loading drawable in
			// the meantime and list order matches picture_list.
			imageViews.add(imageView);
		}
	}

	/**
	 * 夜间模式
	 */
	private void dayOrNightSetting() {
		if (AboutController.getNightModle(this)) {// 是否是夜间模式
			ll_news_bottom.setBackgroundColor(getResources().getColor(
					R.color.input_comment_night));
			iv_comment_remark
					.setImageResource(R.drawable.image_comment_remark_night);
		} else {
			ll_news_bottom.setBackgroundColor(getResources().getColor(
					R.color.input_comment_night));
			iv_comment_remark
					.setImageResource(R.drawable.image_comment_remark_night);
		}
	}

	/**
	 * 初始化相关的view
	 */
	private void initView() {
		// Only looks up views and registers click targets; onClick tells them apart by view id.
		viewPager = (ViewPager) findViewById(R.id.viewpager1);
		// 底部 分享、评论 收藏
		iv_comment_share = (ImageView) findViewById(R.id.iv_comment_share_figure);
		iv_comment_remark = (ImageView) findViewById(R.id.iv_comment_remark_figure);
		iv_comment_collect = (ImageView) findViewById(R.id.iv_comment_collect_figure);
		iv_comment_count = (ImageView) findViewById(R.id.iv_comment_count_figure);
		ll_news_bottom = (LinearLayout) findViewById(R.id.ll_news_buttom_figure);

		// 顶端 分享 退出
		iv_top_share = (ImageView) findViewById(R.id.iv_actionbar_right_figure);
		iv_top_back = (ImageView) findViewById(R.id.iv_actionbar_left_figure);

		fl_figure_detail = (FrameLayout) findViewById(R.id.fl_figuredetail_viewpager);

		// 图片内容
		rl_picture_content = (RelativeLayout) findViewById(R.id.rl_picture_content);
		rl_top_share = (RelativeLayout) findViewById(R.id.rl_top_share);
		tv_picture_content = (CheckOverSizeTextView) findViewById(R.id.tv_picture_content);
		rl_exit = (RelativeLayout) findViewById(R.id.rl_exit_figure);

		rl_exit.setOnClickListener(this);
		rl_top_share.setOnClickListener(this);
		iv_comment_collect.setOnClickListener(this);
		iv_comment_remark.setOnClickListener(this);
		iv_comment_count.setOnClickListener(this);
		tv_picture_content.setOnClickListener(this);
		iv_comment_share.setOnClickListener(this);

		// Starts fully opaque with the day background; the touch listener lowers this background's
		// alpha while an image is dragged, and the snap-back path restores it.
		fl_figure_detail.getBackground().setAlpha(255);
		fl_figure_detail.setBackgroundColor(getResources().getColor(
				R.color.figure_background_day));
	}

	/**
	 * 获取传递的Intent对象
	 */
	private void getIntents() {
		// Expects a "jsonString" extra that fastjson parses into CaptionModel; the raw string is
		// kept because the collect request sends it back to the server.
		jsonString = getIntent().getStringExtra("jsonString");
		model = JSON.parseObject(jsonString, CaptionModel.class);
		picture_list = model.getContent();

		// The model's code identifies the item for the comment, count and collection requests, and
		// is compared with each collected ArtId.
		News_ReferUrl = model.getCode();
		News_PaperTitle = model.getTitle();
	}

	@Override
	public void onClick(View v) {
		// Both the top share area and the bottom share icon lead to shareMethod.
		switch (v.getId()) {
		case R.id.rl_exit_figure:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;

		case R.id.rl_top_share:
			shareMethod();
			break;
		case R.id.tv_picture_content:
			// Tapping the caption calls displayAll when the view reports being over size,
			// otherwise hide; instantiateItem and page settling set the four-line limit again.
			if (tv_picture_content.isOverSize()) {
				tv_picture_content.displayAll();
			} else {
				tv_picture_content.hide(View.INVISIBLE);
				;
			}
			break;
		case R.id.iv_comment_remark_figure:// 评论
			// 如果未登录
			if (!UserController.isUserLogin(this)) {
				Intent intent1 = new Intent(this, LoginActivity.class);
				startActivity(intent1);
			} else {
				if (!Utils.isDoubleClick()) {
					Intent intent = new Intent();
					intent.putExtra("News_ReferUrl", News_ReferUrl);
					intent.putExtra("News_PaperTitle", News_PaperTitle);
					intent.putExtra("Figure_CommentInput", "true");
					intent.setClass(this, FigureCommentActivity.class);
					int requestCode = 0;
					// Request code 0 makes onActivityResult fetch the comment count again when
					// FigureCommentActivity returns.
					startActivityForResult(intent, requestCode);
				}
			}
			break;
		case R.id.iv_comment_count_figure:
			// Opens the same comment screen without the "Figure_CommentInput" extra and without a
			// login check.
			Intent intent_count = new Intent();
			intent_count.putExtra("News_ReferUrl", News_ReferUrl);
			intent_count.putExtra("News_PaperTitle", News_PaperTitle);
			intent_count.setClass(this, FigureCommentActivity.class);
			int requestCode = 0;
			startActivityForResult(intent_count, requestCode);
			break;
		case R.id.iv_comment_collect_figure:// 收藏 取消收藏
			if (!flag_collect_article) {// 如果还未收藏
				if (!UserController.isUserLogin(this)) {
					Intent intent1 = new Intent(this, LoginActivity.class);
					startActivity(intent1);
				} else {
					if (!Utils.isDoubleClick()) {
						flag_collect_article = false;
						int uid_user = UserController
								.getBDUserInfo(FigureDetailViewPagerActivity.this)
								.getUser_Id();
						// The collect answer arrives as message 3; flag_collect_article changes
						// only there, when the answer's arg1 is 200.
						CommentController.CollectArticleNew(News_ReferUrl,
								uid_user, News_PaperTitle, jsonString, "3",
								handler, 3);
					}
				}
			} else {// 已收藏 --取消收藏
				if (!UserController.isUserLogin(this)) {
					Intent intent2 = new Intent(this, LoginActivity.class);
					startActivity(intent2);
				} else {
					if (!Utils.isDoubleClick()) {
						int uid_user = UserController
								.getBDUserInfo(FigureDetailViewPagerActivity.this)
								.getUser_Id();
						// The cancel answer arrives as message 4; the flag is set right after
						// sending, and handlerMethod4 sets it back to false once the server
						// reports Code "200".
						CommentController.CancelCollect(News_ReferUrl,
								uid_user, handler, 4);
						flag_collect_article = true;
					}
				}
			}
			break;
		case R.id.iv_comment_share_figure:
			shareMethod();
			break;
		default:
			break;
		}
	}

	/**
	 * 友盟分享
	 */
	private void shareMethod() {
		// Exactly one of bitmap and image_url ends up non-null: the first picture's URL when the
		// model has pictures, otherwise the decoded logo drawable.
		Bitmap bitmap = null;
		String image_url = null;
		/*
		 * 设置分享图片
		 */
		if (model == null
				|| model.getContent() == null || model.getContent().size() == 0) {
			bitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.logos);
		} else {
			image_url = model.getContent().get(0).getImgurl();
		}

		// Nothing is shared without a model; the share link is the model's share URL with
		// "?type=1" appended, and the title is prefixed with a fixed Chinese phrase.
		if (model != null) {
			UMShareManager.UMSendShare(
					FigureDetailViewPagerActivity.this,
					"我正在看：" + model.getTitle(),
					model.getShareUrl() + "?type=1", bitmap,
					model.getDescription(), image_url);
		}
	}

	/**
	 * Each page is one of the ImageViews cached in imageViews, so pages are reused instead of
	 * inflated.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * How many upcoming getItemPosition calls still answer POSITION_NONE.
		 */
		private int mChildCount = 0;

		@Override
		public void notifyDataSetChanged() {
			// Setting the counter to the page count before the base call makes the pager's
			// following getItemPosition calls return POSITION_NONE, so it destroys and re-creates
			// its live pages and picks up the current imageViews entries. With 3 pictures and 2
			// live pages, both get NONE and the counter is left at 1.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Must equal imageViews.size(), because instantiateItem indexes that list by position.
			return picture_list.size();

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object returned by instantiateItem is the ImageView itself.
			return view == object;
		}

		/**
		 * Removes the page's view, so that views replaced by a retry do not stay in the pager. The
		 * ImageViews stay cached in imageViews, and instantiateItem adds them again.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object o) {
			container.removeView((View) o);
		}

		@Override
		public int getItemPosition(Object object) {
			// Once the counter reaches 0, the base answer, POSITION_UNCHANGED, keeps pages in
			// place.
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A cached view may still sit in a container from an earlier page instance; Android's
			// addView throws IllegalStateException for a child that already has a parent, so it is
			// detached first.
			ImageView im = imageViews.get(position);
			ViewParent vp = im.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(im);
			}
			container.addView(im);
			// Creating any page resets the caption to four lines with an ellipsis, undoing an
			// earlier displayAll.
			tv_picture_content.setMaxLines(4);
			tv_picture_content.setEllipsize(TextUtils.TruncateAt.END);

			// Every page image shares the one drag and tap listener.
			im.setOnTouchListener(movingEventListener);

			return im;
		}
	}

	/**
	 * viewpager change listener
	 */
	private class MyPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_SETTLING:
				// When a swipe starts settling, an expanded caption is truncated to four lines
				// again.
				tv_picture_content.setMaxLines(4);
				tv_picture_content.setEllipsize(TextUtils.TruncateAt.END);
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Rebuilds the caption for the newly selected page, in the same layout as
			// initFigureContent.
			if (picture_list.get(position).getPcontent() != null
					&& !picture_list.get(position).getPcontent().equals("")) {
				tv_picture_content.setVisibility(View.VISIBLE);
				String content = (position + 1) + "/"
						+ picture_list.size() + " "
						+ picture_list.get(position).getPcontent();
				String sub = (position + 1) + "/" + picture_list.size();
				SpannableString msp = new SpannableString(content);
				/**
				 * 设置字体大小 （绝对大小）
				 */
				if (position > 8) {
					msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
							getApplicationContext(), 17)), 0, 2,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
							getApplicationContext(), 12)), 2, sub.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				} else {
					msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
							getApplicationContext(), 17)), 0, 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
							getApplicationContext(), 12)), 1, sub.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}

				// The same rule as in initFigureContent: a leading full-width space in the text is
				// shrunk to 8dp, and the index is read only when the text is long enough to reach it.
				if (content.length() > sub.length() + 2
						&& content.charAt(sub.length() + 2) == '　') {
					msp.setSpan(
							new AbsoluteSizeSpan(Utils.dip2px(
									getApplicationContext(), 8)),
							sub.length() + 2, sub.length() + 3,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}

				Drawable drawable = getResources().getDrawable(
						R.drawable.figure_originate);
				drawable.setBounds(0, 0,
						Utils.dip2px(getApplicationContext(), 26),
						Utils.dip2px(getApplicationContext(), 14));// 设置边界
				ImageSpan imageSpan = new MyImageSpan(drawable);

				// The drawable again covers the character right after the space, at index
				// sub.length() + 1.
				msp.setSpan(imageSpan, sub.length() + 1, sub.length() + 2,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				tv_picture_content.setText(msp);
			} else {
				// No text for this page: only the counter, sized by the same digit rule.
				tv_picture_content.setVisibility(View.VISIBLE);
				String sub = (position + 1) + "/"+ picture_list.size();
				SpannableString msp = new SpannableString(sub);
				/**
				 * 设置字体大小 （绝对大小）
				 */
				if (position > 8) {
					msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
							getApplicationContext(), 17)), 0, 2,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
							getApplicationContext(), 12)), 2, sub.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				} else {
					msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
							getApplicationContext(), 17)), 0, 1,
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					msp.setSpan(new AbsoluteSizeSpan(Utils.dip2px(
							getApplicationContext(), 12)), 1, sub.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}

				tv_picture_content.setText(msp);
			}
		}
	}

	/**
	 * handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				handlerMethod0(msg);
				break;
			case 1:
				handlerMethod1(msg);
				break;
			case 2:
				handlerMethod2(msg);
				break;
			case 3:// 收藏文章
				handlerMethod3(msg);
				break;
			case 4:// 取消收藏
				handlerMethod4(msg);
				break;
			case 5:// 获取用户收藏列表
				handlerMethod5(msg);
				break;
			case 6:
				handlerMethod6(msg);
				break;
			case 7:
				handlerMethod7(msg);
				break;
			case 8:
				handlerMethod8(msg);
				break;
			case 9:
				handlerMethod9(msg);
				break;
			case 10:
				handlerMethod10(msg);
				break;
			case 11:
				handlerMethod11(msg);
				break;
			case 12:
				handlerMethod12(msg);
				break;
			case 13:// 根据资讯Code,获取资讯评论数量
				handlerMethod13(msg);
				break;
			default:
				break;
			}
		}

		private void handlerMethod13(Message msg) {
			// JsonUtil extracts the count as a string, which setBadgeView parses into an int.
			String commentCount = JsonUtil.getCommentCountByArtId(msg.obj.toString());
			setBadgeView(commentCount);
		}

		private void handlerMethod12(Message msg) {
		}

		private void handlerMethod11(Message msg) {
		}

		private void handlerMethod10(Message msg) {
		}

		private void handlerMethod9(Message msg) {
		}

		private void handlerMethod8(Message msg) {
		}

		private void handlerMethod7(Message msg) {
		}

		private void handlerMethod6(Message msg) {
		}

		private void handlerMethod5(Message msg) {
			// Reads the body only when arg1 is 200; a body whose "Code" cannot be read leaves str
			// null, and the list is still parsed in that case.
			if (msg.arg1 == 200) {
				String result5 = msg.obj.toString();
				String str = null;
				try {
					JSONObject jsonObject = new JSONObject(result5);
					str = jsonObject.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (str == null || str.equals("200")) {
					List<UserArticleCollection> list = JsonUtil
							.getUserCollectionList(result5);
					if (list == null || list.size() == 0) {// 如果没有收藏列表信息
					} else {
						for (UserArticleCollection u : list) {
							// Any collected entry whose ArtId matches this item turns the icon to
							// the collected image for the current mode and sets the flag.
							if (u.getArtId().equals(News_ReferUrl)) {
								if (AboutController.getNightModle(getApplicationContext())) {// 是否是夜间模式
									iv_comment_collect
											.setImageResource(R.drawable.image_comment_collected_night);
								} else {
									iv_comment_collect
											.setImageResource(R.drawable.image_comment_collected);
								}
								flag_collect_article = true;
							}
						}
					}
				}
			}
		}

		private void handlerMethod4(Message msg) {
			// Success needs both arg1 200 and a body whose "Code" is "200"; an unparsable body
			// counts as failure.
			if (msg.arg1 == 200) {
				JSONObject jsonObject = null;
				String myString = null;
				try {
					jsonObject = new JSONObject(msg.obj.toString());
					myString = jsonObject.getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (myString != null && myString.equals("200")) {
					ToastUtil.showToast(getApplicationContext(), "取消收藏成功！");
					if (AboutController.getNightModle(getApplicationContext())) {// 是否是夜间模式
						iv_comment_collect
								.setImageResource(R.drawable.image_comment_uncollect_night);
					} else {
						iv_comment_collect
								.setImageResource(R.drawable.image_comment_uncollect);
					}
					flag_collect_article = false;
				} else {
					ToastUtil.showToast(getApplicationContext(), "取消收藏失败！");
				}
			}
		}

		private void handlerMethod3(Message msg) {
			// Only arg1 is checked here; the body is not parsed.
			if (msg.arg1 == 200) {
				ToastUtil.showToast(getApplicationContext(), "暴漫收藏成功！");
				if (AboutController.getNightModle(getApplicationContext())) {// 是否是夜间模式
					iv_comment_collect
							.setImageResource(R.drawable.image_comment_collected_night);
				} else {
					iv_comment_collect
							.setImageResource(R.drawable.image_comment_collected);
				}
				flag_collect_article = true;
			} else {
				ToastUtil.showToast(getApplicationContext(), "请求数据失败！");
			}
		}

		private void handlerMethod2(Message msg) {
		}

		private void handlerMethod1(Message msg) {
		}

		private void handlerMethod0(Message msg) {
		}
	};
	/**
	 * Baseline Y that the drag code subtracts from the view's Y to measure drag distance.
	 */
	private int originY;
	/**
	 * Kept in a field; assigned only when a drag ends far enough away to close the screen.
	 */
	TranslateAnimation translateAnimation;

	/**
	 * Moves the touched image vertically with the finger, fades the other controls by drag
	 * distance, and on release closes the screen, snaps the image back, or treats the gesture as a
	 * tap.
	 */
	private View.OnTouchListener movingEventListener = new View.OnTouchListener() {
		float DownX;
		float DownY;
		float moveX;
		float moveY;
		// Time of ACTION_DOWN; a release within 10 ms of it counts as a tap.
		Long currentMS;
		int lastX;
		int lastY;
		// Layout top and bottom at ACTION_DOWN, used to put the image back when a drag is too
		// short to close.
		private int topOld;
		private int bottomOld;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				DownX = event.getX();
				DownY = event.getY();
				moveX = 0;
				moveY = 0;
				currentMS = System.currentTimeMillis();// 记录系统时间

				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				topOld = v.getTop();
				bottomOld = v.getBottom();
				break;

			case MotionEvent.ACTION_MOVE:
				// moveX and moveY add up absolute travel since ACTION_DOWN, so even a
				// back-and-forth wiggle can exceed the 10 px tap limit.
				moveX += Math.abs(event.getX() - DownX);
				moveY += Math.abs(event.getY() - DownY);

				DownX = event.getX();
				DownY = event.getY();

				// Raw screen coordinates are used for the step because v.layout moves the view,
				// which shifts view-relative getX and getY.
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;
				int left = v.getLeft();
				int top = v.getTop() + dy;
				int right = v.getRight();
				int bottom = v.getBottom() + dy;

				// 根据竖直偏移量调整背景和控件的透明度
				int moveLength = (int) v.getY() - originY;
				if (moveLength < 0) {
					if (255 + moveLength > -1) {
						tv_picture_content.getBackground().setAlpha(
								255 + moveLength);
						fl_figure_detail.getBackground().setAlpha(
								255 + moveLength);
						tv_picture_content.setTextColor(Color.argb(
								255 + moveLength, 202, 202, 202));
						tv_picture_content.getBackground().setAlpha(
								255 + moveLength);
						iv_top_back.setAlpha(255 + moveLength);
						iv_top_share.setAlpha(255 + moveLength);
						iv_comment_remark.setAlpha(255 + moveLength);
						iv_comment_count.setAlpha(255 + moveLength);
						iv_comment_collect.setAlpha(255 + moveLength);
						iv_comment_share.setAlpha(255 + moveLength);
						ll_news_bottom.getBackground()
								.setAlpha(255 + moveLength);

					} else {
						fl_figure_detail.getBackground().setAlpha(0);
						tv_picture_content.setTextColor(Color.argb(0, 202, 202,
								202));
						tv_picture_content.getBackground().setAlpha(0);
						iv_top_back.setAlpha(0);
						iv_top_share.setAlpha(0);
						iv_comment_remark.setAlpha(0);
						iv_comment_count.setAlpha(0);
						iv_comment_collect.setAlpha(0);
						iv_comment_share.setAlpha(0);
						ll_news_bottom.getBackground().setAlpha(0);
					}
				} else {

					if (255 - moveLength > -1) {
						tv_picture_content.getBackground().setAlpha(
								255 - moveLength);
						fl_figure_detail.getBackground().setAlpha(
								255 - moveLength);
						tv_picture_content.setTextColor(Color.argb(
								255 - moveLength, 202, 202, 202));
						tv_picture_content.getBackground().setAlpha(
								255 - moveLength);
						iv_top_back.setAlpha(255 - moveLength);
						iv_top_share.setAlpha(255 - moveLength);
						iv_comment_remark.setAlpha(255 - moveLength);
						iv_comment_count.setAlpha(255 - moveLength);
						iv_comment_collect.setAlpha(255 - moveLength);
						iv_comment_share.setAlpha(255 - moveLength);
						ll_news_bottom.getBackground().setAlpha(
								255 - moveLength);

					} else {
						fl_figure_detail.getBackground().setAlpha(0);
						tv_picture_content.setTextColor(Color.argb(0, 202, 202,
								202));
						tv_picture_content.getBackground().setAlpha(0);
						iv_top_back.setAlpha(0);
						iv_top_share.setAlpha(0);
						iv_comment_remark.setAlpha(0);
						iv_comment_count.setAlpha(0);
						iv_comment_collect.setAlpha(0);
						iv_comment_share.setAlpha(0);
						ll_news_bottom.getBackground().setAlpha(0);
					}

				}

				v.clearAnimation();

				// 以竖直方向移动为主时才让图片跟随手指移动
				if (Math.abs(dy) > Math.abs(dx)) {
					v.layout(left, top, right, bottom);
				}

				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				break;

			case MotionEvent.ACTION_UP:
				// A gesture counts as a drag only when it lasted over 10 ms and travelled over 10
				// px on some axis; anything else is a tap.
				if ((System.currentTimeMillis() - currentMS) > 10
						&& (moveX > 10 || moveY > 10)) {
					/* 开启动画,主要动画效果的控制 */
					int DY = (int) v.getY() - originY;
					// Beyond 300 px the image flies off: upward 1000 px in 100 ms, or downward by
					// its Y plus 1000 px in 150 ms. fillAfter keeps it off screen, and finish runs
					// after 80 ms.
					if (Math.abs(DY) > 300) {
						if (DY < 0) {
							translateAnimation = new TranslateAnimation(0, 0, 0,
									-1000);
							translateAnimation.setDuration(100);

						} else {
							translateAnimation = new TranslateAnimation(0, 0, 0,
									v.getY() + 1000);
							translateAnimation.setDuration(150);
						}
						translateAnimation.setFillAfter(true);
						translateAnimation.setRepeatCount(0);
						v.setAnimation(translateAnimation);
						v.startAnimation(translateAnimation);
						// 短暂延时后关闭界面
						new Handler().postDelayed(new Runnable() {
							public void run() {
								finish();
							}
						}, 80);
					} else {

						// A shorter drag restores the layout saved at ACTION_DOWN and sets every
						// faded control back to full opacity with the day background.
						int left1 = v.getLeft();
						int right1 = v.getRight();
						v.clearAnimation();

						v.layout(left1, topOld, right1, bottomOld);
						fl_figure_detail.setBackgroundColor(getResources()
								.getColor(R.color.figure_background_day));

						fl_figure_detail.getBackground().setAlpha(255);
						tv_picture_content.setTextColor(Color.argb(255, 202,
								202, 202));
						tv_picture_content.getBackground().setAlpha(255);
						iv_top_back.setAlpha(255);
						iv_top_share.setAlpha(255);
						iv_comment_remark.setAlpha(255);
						iv_comment_count.setAlpha(255);
						iv_comment_collect.setAlpha(255);
						iv_comment_share.setAlpha(255);
						ll_news_bottom.getBackground().setAlpha(255);
					}
				} // 移动很小时视为单击
				else {
					// A tap after any image failure retries all loads; otherwise it toggles the
					// caption area.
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
			default:
				break;
			}
			// Returns true for every event, so this listener consumes the whole gesture.
			return true;
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the share SDK, which needs it for share callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		UserController.getBDUserInfo(getApplicationContext()).getUser_Id();
		switch (requestCode) {
		// Request code 0 comes from the comment screens; on return the comment count is requested
		// again and answered as message 13.
		case 0:
			int loginUserUid = UserController.getBDUserInfo(this).getUser_Id();
			CommentController.GetCommentCountByArtId(News_ReferUrl,
					loginUserUid, handler, 13);
			break;
		}
	}

	private void setBadgeView(String commentCount) {
		// A new badge is attached to the comment-count icon on each call.
		badgeView = new BadgeView(this);
		badgeView.setTargetView(iv_comment_count);

		// A count string that is not a decimal integer makes Integer.parseInt throw
		// NumberFormatException.
		int count = Integer.parseInt(commentCount);
		// The text size shrinks as the count grows: 500 gives size 8, 1500 gives 6, 50000 gives 4.
		if (count < 999) {
			badgeView.setTextSize(8);
		} else if (count > 999 && count < 9999) {
			badgeView.setTextSize(6);
		} else if (count > 9999 && count < 99999) {
			badgeView.setTextSize(4);
		} else if (count > 99999) {
			badgeView.setTextSize(2);
		}

		badgeView.setBadgeCount(count);
	}
}
