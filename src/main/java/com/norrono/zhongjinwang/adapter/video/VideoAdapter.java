/*
 * Binds a list of Video entries to rows that each hold an inline video player, a thumbnail, a
 * source name and icon, a publish date, and comment, share and detail click targets. getView
 * inflates or reuses a row through ViewHolder and reapplies the day or night colours read from
 * AboutController. It then sizes the player from the stored screen width and wires fresh listeners
 * bound to that row's holder and video. The detail and comment listeners hand the row's player to
 * JCMediaManager before starting VideoDetailActivity. The share listener builds a link from the
 * video code and passes it to UMShareManager.
 */
package com.norrono.zhongjinwang.adapter.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.videoVersion.Video;
import com.norrono.zhongjinwang.jcvideoplayer_lib.JCMediaManager;
import com.norrono.zhongjinwang.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.CircularImage;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.video.VideoDetailActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoAdapter extends BaseAdapter {

	/**
	 * Backing list, indexed directly by list position in getView and replaced wholesale by
	 * setVideo_list.
	 */
	private List<Video> video_list;
	private Context context;
	
	public VideoAdapter(Context context, List<Video> video_list) {
		this.context = context;
		this.video_list = video_list;
	}
	
	/**
	 * Replaces only the list reference; the caller must still call notifyDataSetChanged for
	 * visible rows to refresh.
	 */
	public void setVideo_list(List<Video> video_list) {
		this.video_list = video_list;
	}
	@Override
	public int getCount() {
		return video_list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so the same id can belong to a different video after the
		// list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Position indexes the list directly, so it must be below getCount.
		final Video video = video_list.get(position);
		final ViewHolder viewHolder;
		
		// New rows are inflated once and their views cached in a ViewHolder set as the tag;
		// recycled rows reuse that holder instead of calling findViewById again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_body, null);
			viewHolder.jcVideoPlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.videoplayer);
			viewHolder.view_line = convertView.findViewById(R.id.view_line_video);
			viewHolder.view_top_margin = convertView.findViewById(R.id.view_top_margin);
			viewHolder.rl_video_body = (RelativeLayout) convertView.findViewById(R.id.rl_video_body);
			viewHolder.iv_video_source = (CircularImage) convertView.findViewById(R.id.iv_video_source);
			viewHolder.tv_video_source = (TextView) convertView.findViewById(R.id.tv_video_source);
			viewHolder.tv_video_date = (TextView) convertView.findViewById(R.id.tv_video_date);
			viewHolder.iv_comment_count = (ImageView) convertView.findViewById(R.id.iv_comment_count);
			viewHolder.iv_comment_collect = (ImageView) convertView.findViewById(R.id.iv_comment_collect);
			viewHolder.iv_comment_share = (ImageView) convertView.findViewById(R.id.iv_comment_share);
			viewHolder.rl_video_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_video_bottom);
			
			dayOrNightSetting(viewHolder);
		
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Colours are applied on reuse too, so a recycled row picks up a night mode change
			// made after it was first inflated.
			dayOrNightSetting(viewHolder);
		}
		
		// The first row has no divider or top margin above it, and every other row shows both;
		// both branches set visibility because a recycled row may carry the other state.
		if (position == 0) {
			viewHolder.view_line.setVisibility(View.GONE);
			viewHolder.view_top_margin.setVisibility(View.GONE);
		} else {
			viewHolder.view_line.setVisibility(View.VISIBLE);
			viewHolder.view_top_margin.setVisibility(View.VISIBLE);
		}
		
		// Width comes from a stored preference with default 0, so if it was never saved the player
		// gets zero width and height. Height is 60% of width: for example, 1080 px wide gives 1080
		// * 6 / 10 = 648 px.
		int screenWidth = SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "screen","screenWidth" , 0);
    	int videoHeight = screenWidth * 6 / 10;
    	
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.jcVideoPlayer.getLayoutParams();
    	params.width = screenWidth;
		params.height = videoHeight;
    	viewHolder.jcVideoPlayer.setLayoutParams(params);
    	// Each bind points the recycled player at this row's URL and title and records this row's
    	// position on it, since the same player view serves many positions.
    	viewHolder.jcVideoPlayer.setUp(video.getVedioUrl(), video.getTitle());                                      
    	
    	viewHolder.jcVideoPlayer.setListViewPosition(position);
    	
    	viewHolder.jcVideoPlayer.setListPosition(position);
		

		// The thumbnail is stretched with FIT_XY to fill the player's fixed 10:6 box.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		viewHolder.jcVideoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmapUtils.display(viewHolder.jcVideoPlayer.thumbImageView, video.getImage());
		
		// Listeners are recreated on each bind so they capture this row's Video rather than the
		// one the recycled view showed before.
		viewHolder.rl_video_bottom.setOnClickListener(new btnBottomListener(viewHolder, video));
		viewHolder.iv_comment_count.setOnClickListener(new btnCountListener(viewHolder, video));
	    
		viewHolder.iv_comment_share.setOnClickListener(new btnShareListener(viewHolder, video));
		
		//设置来源
		viewHolder.tv_video_source.setText(video.getSource());
		//设置发布时间
		String stime = video.getDateTime();
		// Keeps only the date part before the T from values shaped like yyyy-MM-ddTHH:mm:ss. If
		// nothing matches, find() returns false and group(1) throws IllegalStateException, so
		// stime keeps the full original string.
		if (stime != null) {
			try {
				Pattern pattern=Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
				Matcher matcher=pattern.matcher(stime);
				matcher.find();
				stime = matcher.group(1);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		if (stime != null && viewHolder.tv_video_date != null) {
			Log.i("test", "viewHolder.tv_video_date"+viewHolder.tv_video_date+",stime"+stime);
			viewHolder.tv_video_date.setText(stime);
		}
    	//设置图片
    	if (video.getSource().contains("中金网")) {
    		viewHolder.iv_video_source.setImageResource(R.drawable.update_logo);
    	} else if (video.getSource().contains("金融家")) {
			viewHolder.iv_video_source.setImageResource(R.drawable.hrwealth_default);
		} else {
			bitmapUtils.display(viewHolder.iv_video_source, video.getIcon());
		}
		
		return convertView;
	}

	/**
	 * 白天夜间模式的切换
	 * @param viewHolder
	 */
	private void dayOrNightSetting(final ViewHolder viewHolder) {
		// Reads the flag stored by AboutController.setNightModle, which is false when never set.
		// Only the top margin, bottom bar, divider and the two text views change; the player
		// itself is left as it is.
		boolean is_night = AboutController.getNightModle(context);
		if (is_night) {
			viewHolder.view_top_margin.setBackgroundColor(context.getResources().getColor(R.color.video_list_topview_night));
			viewHolder.rl_video_bottom.setBackgroundColor(context.getResources().getColor(R.color.video_list_bottomview_night));
			viewHolder.view_line.setBackgroundColor(context.getResources().getColor(R.color.video_list_splitline_night));
			viewHolder.tv_video_source.setTextColor(context.getResources().getColor(R.color.video_list_tvsource_night));
			viewHolder.tv_video_date.setTextColor(context.getResources().getColor(R.color.video_list_tvsource_night));
		} else {
			viewHolder.view_top_margin.setBackgroundColor(context.getResources().getColor(R.color.video_list_topview_day));
			viewHolder.rl_video_bottom.setBackgroundColor(context.getResources().getColor(R.color.video_list_bottomview_day));
			viewHolder.view_line.setBackgroundColor(context.getResources().getColor(R.color.video_list_splitline_day));
			viewHolder.tv_video_source.setTextColor(context.getResources().getColor(R.color.video_list_tvsource_day));
			viewHolder.tv_video_date.setTextColor(context.getResources().getColor(R.color.video_list_tvsource_night));
		}
	}

	/**
	 * 跳转到视频详情并打开评论
	 */
	class btnCountListener implements View.OnClickListener {
		
		private ViewHolder viewHolder;
		private Video video;
		public btnCountListener(ViewHolder viewHolder ,Video videos) {
			this.viewHolder = viewHolder;
			this.video = videos;
		}

		/**
		 * Clicks that Utils.isDoubleClick reports are ignored. This listener differs from
		 * btnBottomListener only by adding the comment extra and by not writing start_videodetail.
		 */
		@Override
		public void onClick(View v) {
			if(!Utils.isDoubleClick()){
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper", "click_video", "true");
				
				//点击评论直接跳转至视频详情然后再跳转评论
				Intent intent = new Intent();
				intent.putExtra("video", video);
				intent.putExtra("comment", "true");
				// Before leaving, the row's player becomes JCMediaManager's lastListener, the
				// current listener is cleared, and the player's current state travels in the state
				// extra. After the activity starts, setUp is called again on the row's player with
				// the same URL and title.
				JCMediaManager.instance().lastListener = viewHolder.jcVideoPlayer;
				JCMediaManager.instance().listener = null;
				intent.putExtra("state", viewHolder.jcVideoPlayer.mCurrentState);
				intent.setClass(context, VideoDetailActivity.class);
				context.startActivity(intent);
				viewHolder.jcVideoPlayer.setUp(video.getVedioUrl(), video.getTitle());	
				
			}
		}
	}
	
	/**
	 * 跳转到视频详情
	 */
	class btnBottomListener implements View.OnClickListener {
		
		private ViewHolder viewHolder;
		private Video video;
		
		public btnBottomListener(ViewHolder viewHolder, Video video) {
			this.viewHolder = viewHolder;
			this.video = video;
		}

		@Override
		public void onClick(View v) {
			if(!Utils.isDoubleClick()){
				// Sets click_video to "true" and start_videodetail to 1 in the paper preferences,
				// then performs the same player hand-off as the comment listener, without the
				// comment extra.
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper", "click_video", "true");
				SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_videodetail", 1);
				Intent intent = new Intent();
				intent.putExtra("video", video);
				JCMediaManager.instance().lastListener = viewHolder.jcVideoPlayer;
				JCMediaManager.instance().listener = null;
				intent.putExtra("state", viewHolder.jcVideoPlayer.mCurrentState);
				intent.setClass(context, VideoDetailActivity.class);
				context.startActivity(intent);
				viewHolder.jcVideoPlayer.setUp(video.getVedioUrl(), video.getTitle());
			}
		}
	}
	
	/**
	 * 分享到第三方
	 */
	class btnShareListener implements View.OnClickListener {

		private Video video;
		private ViewHolder viewHolder;
		
		public btnShareListener(ViewHolder viewHolder, Video video) {
			this.viewHolder = viewHolder;
			this.video = video;
		}

		@Override
		public void onClick(View v) {
			if(!Utils.isDoubleClick()){
				// Only the captured video is passed on; the stored holder is not used when
				// sharing.
				VideoAdapter.this.shareMethod(video);
			}
		}
	}
	
	/**
	 * The link is the first 8 characters of the code, then a fixed infix, then the last 9
	 * characters, so the code needs at least 9 characters or substring throws. For a 20-character
	 * code the link is 8 + 7 + 9 = 24 characters, wrapped with ".html" and later "?type=1".
	 */
	private void shareMethod(Video video) {
		
		String url_share = null;
		Bitmap image_bitmap = null;
		String image_url = null;
		String video_code = video.getCode();
		String sub1 = video_code.substring(0, 8);
		String sub2 = video_code.substring(video_code.length()-9,video_code.length());//取最后的Id
		String link = sub1 + "d11022n" + sub2;//分享链接，取最后几位数字
		url_share = "http://m.videoshare.example/shipin/" + link +".html";
		Log.e("test", "zhongjinwang url_share"+url_share);

		String share_title = "我正在看：" + video.getTitle();
		
		// With an image URL, the share passes that URL and a null bitmap; otherwise it decodes the
		// bundled logo and passes a null URL, so exactly one image source is set.
		if (video != null && video.getImage() != null) {
			image_url = video.getImage();
		} else {
			image_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logos);
		}
		
		if (video != null) {
			Log.i("test", "shipin fenxiang="+url_share);
			UMShareManager.UMSendShare(context, share_title, url_share + "?type=1", image_bitmap, video.getDescription(), image_url);
		}
		
	}
	
	/**
	 * Per-row view cache stored as the row's tag and filled once when the row is inflated.
	 */
	public class ViewHolder {
		public CircularImage iv_video_source;
		public ImageView iv_comment_count;
		public ImageView iv_comment_share;
		public View view_line;
		public View view_top_margin;
		public TextView tv_video_date;
		public ImageView iv_comment_collect;
		public TextView tv_video_source;
		public RelativeLayout rl_video_body;
		public RelativeLayout rl_video_bottom;
		public JCVideoPlayerStandard jcVideoPlayer;
	}

}
