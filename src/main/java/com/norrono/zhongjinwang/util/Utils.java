/*
 * Collects helpers shared by list and detail screens: a global double-click guard, refresh timers
 * stored through WhatDayUtil, merging paged data without duplicates, cleaning and wrapping article
 * HTML, binding news labels, placeholder and converted comment entries, popup, IP, bitmap and MD5
 * helpers, and in-place refresh of visible comment rows. The only mutable state is the last click
 * time, which every caller in the process shares.
 */
package com.norrono.zhongjinwang.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.JsonNewsComment;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean.LatestComment;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean.LatestComment.NewsComment;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.view.customview.LatestCommentXListView;
import com.norrono.zhongjinwang.view.customview.MyXListView;

/**
 * 各界面共用的小工具
 */
public class Utils {

	/** 两次点击小于这个间隔（毫秒）算连击 */
	private static final long DOUBLE_CLICK_INTERVAL = 500;
	/**
	 * Starts at 0, so the first call ever is never a double click.
	 */
	private static long lastClickTime;

	/** 提示文字 */
	public static void initToast(Context context, String text) {
		ToastUtil.showToast(context, text);
	}

	/** 距上一次调用不足 DOUBLE_CLICK_INTERVAL 时为 true，用来挡住重复点击 */
	public static synchronized boolean isDoubleClick() {
		long now = System.currentTimeMillis();
		// Every call records its time, even a double click. Calls at t, t+300, t+700 and t+1300 ms
		// give false, true, true, false. The guard is global, so a tap on one screen can block a
		// tap on another.
		boolean doubleClick = now - lastClickTime < DOUBLE_CLICK_INTERVAL;
		lastClickTime = now;
		return doubleClick;
	}

	/** 记下 key 对应内容本次刷新的时间 */
	public static void setTimeUnix(Context context, String key) {
		WhatDayUtil.setSleepTime(context, key);
	}

	/** key 对应内容距上次刷新是否已超过 limit 分钟 */
	public static boolean getTimeUnix(Context context, String key, int limit) {
		return WhatDayUtil.isovertime(context, key, limit);
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	/** 下拉刷新后列表头部提示的文字 */
	public static String getTextContent(String count) {
		// Null, empty and "0" all give the no-new-content message. Any other text, even
		// non-numeric text, is inserted as the count.
		if (count == null || "".equals(count) || "0".equals(count)) {
			return "暂无新内容";
		}
		return "为您更新了" + count + "条内容";
	}

	/** 把 more 中 dst 还没有的项追加到 dst 末尾（原地修改），返回 dst */
	public static <T> List<T> addList(List<T> dst, List<T> more) {
		if (more != null) {
			for (T item : more) {
				// Matching uses the items' equals, and each added item is checked against later
				// ones too, so duplicates inside more are added once. dst must be non-null and
				// modifiable.
				if (!dst.contains(item)) {
					dst.add(item);
				}
			}
		}
		return dst;
	}

	/** 混合列表（新闻与广告等）中的新闻 */
	public static List<News_List> getNewsList(List<Object> objects) {
		List<News_List> news = new ArrayList<News_List>();
		if (objects != null) {
			for (Object object : objects) {
				// instanceof drops null entries and every non-news item.
				if (object instanceof News_List) {
					news.add((News_List) object);
				}
			}
		}
		return news;
	}

	/** 把 news 中混合列表还没有的新闻追加到末尾（原地修改），返回 objects */
	public static List<Object> addObjectList(List<Object> objects, List<News_List> news) {
		if (news != null) {
			for (News_List item : news) {
				// Same rule as addList, matching by News_List equals.
				if (!objects.contains(item)) {
					objects.add(item);
				}
			}
		}
		return objects;
	}

	/** 去掉快讯、日历文字中的 HTML 标签、实体和换行 */
	public static String replcText(String text) {
		if (text == null) {
			return "";
		}
		// Break tags go first, then every remaining tag is stripped before entities are decoded,
		// so "&lt;b&gt;" ends up as literal "<b>" text. &amp; is decoded last, so "&amp;lt;"
		// becomes "&lt;" rather than "<".
		return text.replaceAll("(?i)<br\\s*/?>", "")
				.replaceAll("<[^>]*>", "")
				.replace("&nbsp;", " ")
				.replace("&quot;", "\"")
				.replace("&lt;", "<")
				.replace("&gt;", ">")
				.replace("&ldquo;", "“")
				.replace("&rdquo;", "”")
				.replace("&mdash;", "—")
				.replace("&amp;", "&")
				.replaceAll("[\\r\\n]", "")
				.trim();
	}

	/** 带原文链接的快讯文字：整段加下划线 */
	public static CharSequence getCharSequence(String text) {
		SpannableString spannable = new SpannableString(text);
		// The span covers the whole text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
		// either end from being underlined.
		spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * 新闻条目的自定义标签：Art_AppLabel、Art_AppMark 为文字标签，Art_Importance 为 "1" 时显示重要图标，
	 * Art_Key 中的前两个关键字（逗号分隔）为可点的行情品种
	 */
	public static void setNewsListlable(News_List news_List, TextView tv_class_a, TextView tv_class_b,
			ImageView im_class_c, RelativeLayout rl_class_refer, TextView tv_class_refer_1,
			TextView tv_class_refer_2, Context context) {
		setLable(tv_class_a, news_List.getArt_AppLabel());
		setLable(tv_class_b, news_List.getArt_AppMark());
		// Only the exact string "1" shows the icon.
		im_class_c.setVisibility("1".equals(news_List.getArt_Importance()) ? View.VISIBLE : View.GONE);
		List<String> keys = new ArrayList<String>();
		if (!isEmpty(news_List.getArt_Key())) {
			// Keys are split on an ASCII comma, a full-width comma or '|', and blank or "null"
			// pieces are dropped. So "gold, ,oil|silver" shows gold and oil, and silver is unused.
			for (String key : news_List.getArt_Key().split("[,，|]")) {
				if (!isEmpty(key.trim())) {
					keys.add(key.trim());
				}
			}
		}
		// With no usable key, the whole refer row is hidden and its text views are left as they
		// were.
		if (keys.isEmpty()) {
			rl_class_refer.setVisibility(View.GONE);
			return;
		}
		rl_class_refer.setVisibility(View.VISIBLE);
		setLable(tv_class_refer_1, keys.get(0));
		// With a single key, the second view is hidden through setLable(null).
		setLable(tv_class_refer_2, keys.size() > 1 ? keys.get(1) : null);
	}

	private static void setLable(TextView textView, String text) {
		if (isEmpty(text)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The literal text "null" counts as empty, just like null and "".
	 */
	private static boolean isEmpty(String text) {
		return text == null || "".equals(text) || "null".equals(text);
	}

	/** 暂无评论时列表中的占位条目（UId 为 "no"） */
	public static LatestComment getMyLatestComment() {
		LatestComment latestComment = new ResultBean().getLatestComment();
		latestComment.setId("0");
		latestComment.setUId("no");
		latestComment.setContent("");
		latestComment.setPraiseCount("0");
		latestComment.setReplyCount("0");
		latestComment.setIsPraise("false");
		return latestComment;
	}

	/** 无网络时列表中的占位条目 */
	public static LatestComment getMyLatestComment01() {
		return getMyLatestComment();
	}

	/** 回复接口的回复列表转为评论列表中的回复 */
	public static List<NewsComment> copyJsonNewsToNews(List<JsonNewsComment> jsonComments) {
		List<NewsComment> comments = new ArrayList<NewsComment>();
		if (jsonComments == null) {
			return comments;
		}
		// This LatestComment is made only to obtain NewsComment objects through getNewsComment; it
		// is never returned.
		LatestComment owner = new ResultBean().getLatestComment();
		for (JsonNewsComment json : jsonComments) {
			NewsComment comment = owner.getNewsComment();
			// Each field is copied by hand, so a field added to JsonNewsComment reaches
			// NewsComment only if a matching line is added here.
			comment.setId(json.getId());
			comment.setCId(json.getCId());
			comment.setContent(json.getContent());
			comment.setPraiseCount(json.getPraiseCount());
			comment.setCommentCount(json.getCommentCount());
			comment.setCollectCount(json.getCollectCount());
			comment.setUId(json.getUId());
			comment.setUNick(json.getUNick());
			comment.setCreateTime(json.getCreateTime());
			comment.setCreateId(json.getCreateId());
			comment.setCreateName(json.getCreateName());
			comment.setUpdateTime(json.getUpdateTime());
			comment.setUpdateId(json.getUpdateId());
			comment.setUpdateName(json.getUpdateName());
			comment.setState(json.getState());
			comment.setAuditId(json.getAuditId());
			comment.setAuditName(json.getAuditName());
			comment.setAuditReason(json.getAuditReason());
			comment.setAuditingTime(json.getAuditingTime());
			comment.setReplyId(json.getReplyId());
			comment.setReplyNick(json.getReplyNick());
			comment.setType(json.getType());
			comment.setIpAddress(json.getIpAddress());
			comment.setArtId(json.getArtId());
			comment.setArtTitle(json.getArtTitle());
			comment.setReplyContent(json.getReplyContent());
			comment.setParentUId(json.getParentUId());
			comment.setParentNick(json.getParentNick());
			comment.setParentCid(json.getParentCid());
			comments.add(comment);
		}
		return comments;
	}

	/** 文章正文包成完整的 HTML 页面（图片按屏宽缩放） */
	public static String getHtmlContent(String html, String mode) {
		// Always uses day colours: dark grey text on white.
		return wrapHtml(html, "#333333", "#ffffff");
	}

	/** 同上，夜间模式用夜间的文字和背景颜色 */
	public static String getHtmlContent(Context context, String html, String mode) {
		// Night mode is read from AboutController on each call.
		if (AboutController.getNightModle(context)) {
			return wrapHtml(html, "#8a8a8a", "#222222");
		}
		return wrapHtml(html, "#333333", "#ffffff");
	}

	private static String wrapHtml(String html, String textColor, String backgroundColor) {
		// Null html gives an empty body. The viewport fixes the width to the device and turns off
		// zoom, and img max-width 100% shrinks wide images to fit.
		return "<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
				+ "<style>body{color:" + textColor + ";background-color:" + backgroundColor
				+ ";line-height:1.6;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
				+ "</head><body>" + (html == null ? "" : html) + "</body></html>";
	}

	/** 文章图片（逗号分隔）中 img 的序号，找不到为 0 */
	public static int getNewsImageLocation(String artImage, String img) {
		if (artImage == null || img == null) {
			return 0;
		}
		// Returns the first match: for "a.jpg, b.jpg" and "b.jpg" the result is 1. No match also
		// gives 0, the same as the first image.
		String[] images = artImage.split("\\,");
		for (int i = 0; i < images.length; i++) {
			if (images[i].trim().equals(img.trim())) {
				return i;
			}
		}
		return 0;
	}

	/** 建一个宽度铺满、内容为 contentView 的弹窗，显示在 anchor 所在窗口的底部 */
	public static PopupWindow getPopupWindow(Context context, View contentView, View anchor) {
		// Passing true for focusable lets the popup receive key events such as back.
		PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background together with outside-touchable lets taps outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);
		// The popup is already showing when it is returned.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		return popupWindow;
	}

	/** 本机的 IPv4 地址，没有网络时为 "0.0.0.0" */
	public static String getIPAddress(Context context) {
		try {
			// Interfaces and their addresses are walked in system order, and the first
			// non-loopback IPv4 address wins. IPv6 addresses are skipped.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure while listing interfaces ends the search and falls through to 0.0.0.0.
			e.printStackTrace();
		}
		return "0.0.0.0";
	}

	/** Base64 字符串还原为图片 */
	public static Bitmap base64ToBitmap(String base64) {
		byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
		// decodeByteArray gives null when the bytes are not a decodable image. Malformed Base64
		// throws from decode.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** 裁成圆形的图片（以短边为直径） */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// A 300×200 bitmap gives size 200, left 50 and top 0, so the centred 200×200 square is
		// used.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// The circle must be drawn first, because SRC_IN then keeps bitmap pixels only where that
		// circle already is.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** 评论接口的请求签名：各参数依次相连后的 MD5（小写十六进制） */
	public static String enLong(List<String> keys) {
		StringBuilder builder = new StringBuilder();
		for (String key : keys) {
			// Null entries add nothing, and parts are joined in list order with no separator.
			builder.append(key == null ? "" : key);
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns each byte into 0–255, and %02x pads it to two lowercase hex
				// digits, giving 32 characters for the 16-byte digest.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present in standard Java. This wrap only turns their
			// checked exceptions into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/** 热点评论列表：刷新第 position 条评论所在行（可见时）的点赞、回复数和回复预览 */
	public static void updateHotListViewNew(int position, String isPraise, String praiseCount, String replyCount,
			List<NewsComment> replys, MyXListView listView) {
		// All three list kinds share updateCommentRow, since each view passed in is a ListView.
		updateCommentRow(listView, position, isPraise, praiseCount, replyCount, replys);
	}

	/** 最新评论列表：刷新第 position 条评论所在行（可见时）的点赞、回复数和回复预览 */
	public static void updateLatestListViewNew(int position, String isPraise, String praiseCount, String replyCount,
			List<NewsComment> replys, LatestCommentXListView listView) {
		updateCommentRow(listView, position, isPraise, praiseCount, replyCount, replys);
	}

	/** 图说评论列表：刷新第 position 条评论所在行（可见时）的点赞、回复数和回复预览 */
	public static void updateLatestListViewFigureComment(int position, String isPraise, String praiseCount,
			String replyCount, List<NewsComment> replys, LatestCommentXListView listView) {
		updateCommentRow(listView, position, isPraise, praiseCount, replyCount, replys);
	}

	private static void updateCommentRow(ListView listView, int position, String isPraise, String praiseCount,
			String replyCount, List<NewsComment> replys) {
		// The adapter position becomes a child index: position 5 with one header and first visible
		// 3 is child 3. Only the on-screen views change; no adapter data is touched here.
		View row = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
		// A null row means the comment is scrolled off screen. A row without the praise count view
		// uses another layout and is left alone.
		if (row == null || row.findViewById(R.id.tv_praise_count_latest) == null) {
			return;
		}
		Context context = listView.getContext();
		ImageView im_praise = (ImageView) row.findViewById(R.id.im_praise_latest);
		// The filled icon needs both isPraise "true" and a logged-in user.
		if ("true".equals(isPraise) && UserController.isUserLogin(context)) {
			im_praise.setImageResource(R.drawable.praise_a);
		} else {
			im_praise.setImageResource(R.drawable.praise);
		}
		((TextView) row.findViewById(R.id.tv_praise_count_latest)).setText(praiseCount);
		((TextView) row.findViewById(R.id.tv_reply_count_latest)).setText(replyCount + "条回复");
		View rl_reply_content = row.findViewById(R.id.rl_reply_content_latest);
		// With no replies the preview block is hidden; otherwise CommentController fills the three
		// preview lines.
		if (replys == null || replys.size() == 0) {
			rl_reply_content.setVisibility(View.GONE);
		} else {
			rl_reply_content.setVisibility(View.VISIBLE);
			CommentController.SetReplyDetail(replys, (TextView) row.findViewById(R.id.tv_reply_text1),
					(TextView) row.findViewById(R.id.tv_reply_text2), (TextView) row.findViewById(R.id.tv_reply_text3), context);
		}
		TextView tv_reply_check = (TextView) row.findViewById(R.id.tv_reply_check_latest);
		int count = 0;
		// A non-numeric reply count is logged and treated as 0, which hides the see-all link.
		try {
			count = Integer.parseInt(replyCount);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The see-all link appears only when there are more than three replies.
		if (count > 3) {
			tv_reply_check.setVisibility(View.VISIBLE);
			tv_reply_check.setText("查看全部" + count + "条回复");
		} else {
			tv_reply_check.setVisibility(View.GONE);
		}
	}
}
