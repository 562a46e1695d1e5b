/*
 * Fills a comment list with rows of three kinds: a comment row, an end-of-list footer, and a
 * single no-comments row shown when the list holds only a placeholder entry whose UId is "no".
 * getCount, getItemViewType and getViewTypeCount branch on the same cases of list size and
 * flag_second_equal_20times, so a change to one must be made in all three. getView inflates or
 * reuses a row through the Tag holder classes, then binds the avatar, text, relative time, praise
 * state and up to three reply lines. Tapping the praise area runs btnListener, which updates the
 * row and the comment bean at once and sends the request; its result comes back through handler.
 */
package com.norrono.zhongjinwang.adapter.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.ResultBean;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.CircularImage;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.about.LoginActivity;
import com.norrono.zhongjinwang.view.customview.MyListView;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsCommentActivityAdapterNEW extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Passed unchanged to CommentController.Praise with each praise request.
	 */
	private String artType = "0";
	/**
	 * Only matters when the list size is a nonzero multiple of 20. With false, no footer row is
	 * added, so 40 comments give 40 rows; with true, 40 comments give 41 rows, the last one the
	 * footer.
	 */
	private boolean flag_second_equal_20times = false;
		private float x;
		private float y;

		/**
		 * Holder for the footer row, kept as the view's tag so a recycled footer skips
		 * findViewById.
		 */
		public class Tag1 {
			private TextView tv_end_xlistview;
		}
		
		public boolean isFlag_second_equal_20times() {
			return flag_second_equal_20times;
		}

		public void setFlag_second_equal_20times(boolean flag_second_equal_20times) {
			this.flag_second_equal_20times = flag_second_equal_20times;
		}

		private MotionEvent event;
		/**
		 * Holder for a comment row; getView fills its fields right after inflating
		 * item_news_latest_revision.
		 */
		public class Tag2 {
			
		    CircularImage reviewer_user_icon;

			TextView tv_review_comment;

			TextView tv_reviewer_time;

			TextView tv_reviewer_name;

			public TextView tv_praise_count;

			public ImageView im_praise;

			RelativeLayout rl_toPraise;

			TextView tv_longText;
			
			TextView tv_review_extend;
			
			public RelativeLayout rl_reply_content;

			public MyListView lv_reply_detail_in_text;

			public TextView tv_reply_count;
			
			public TextView tv_reply_check;
			
			public TextView tv_reply_text1;
			
			public TextView tv_reply_text2;
			
			public TextView tv_reply_text3;

			private View baseView;
			
			/**
			 * baseView is kept only for the lazy lookup in getImageView.
			 */
			public Tag2(View baseView) {
				this.baseView = baseView;
			}
			/**
			 * Returns the avatar already set by getView; the lookup by reviewer_user_icon runs
			 * only while the field is still null.
			 */
			public CircularImage getImageView(){
				if(reviewer_user_icon == null){
					reviewer_user_icon = (CircularImage) baseView.findViewById(R.id.reviewer_user_icon);
				}
				return reviewer_user_icon;
			}
		}
		/**
		 * Holder for the no-comments row, whose text and image are recolored for night mode on
		 * each bind.
		 */
		public class Tag3 {
			TextView tv_nocomment_end;
			ImageView im_sofa_head;
		}
	    /**
	     * 定义三种类别的视图类型
	     */
	    public static final int TYPE_BODY = 0;
	    /**
	     * TYPE_FOOT is returned only for the position one past the last comment.
	     */
	    public static final int TYPE_FOOT = 1;
	    /**
	     * TYPE_ZERO is returned for every position when the list is just the "no" placeholder.
	     */
	    public static final int TYPE_ZERO = 2;
	    private int type = 1; // 0,正常;1,底部;2,零评论
	    
		private AsyncBitmapLoader asyn;

	    /**
	     * Receives the results of praise requests; arg1 carries the status and only 200 counts as
	     * success. what 0 is the code btnListener passes to CommentController.Praise.
	     */
	    private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case 0:
	                handlerMehtod0(msg);
	                break;
	            case 1:
	                handlerMehtod1(msg);
	                break;
	            }
	        }
	        private void handlerMehtod0(Message msg) {
	            // A successful praise gets no toast here, because btnListener has already shown
	            // one.
	            if (msg.arg1 != 200) {
	                Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT)
	                        .show();
	            }
	        }
	        private void handlerMehtod1(Message msg) {
	            if (msg.arg1 == 200) {
	                Toast.makeText(context, "取消点赞成功！", Toast.LENGTH_SHORT)
	                .show();
	            } else {
	                Toast.makeText(context, "请求数据失败！", Toast.LENGTH_SHORT)
	                        .show();
	            }
	        }
	    };

		/**
		 * Shared with the caller and with btnListener, which changes praise fields of its entries
		 * in place.
		 */
		private List<ResultBean.LatestComment> latestComments_List;
		private Context context;
		private CommentsDetailAdapterInNews adapterInNews;

	    /**
	     * 表视图总共有多少条Item
	     */
	    @Override
	    public int getCount() {
	    	// Worked cases: 15 comments give 16 rows, the last the footer; the lone "no"
	    	// placeholder gives 1 row; 45 comments give 46 rows.
	    	if (latestComments_List.size() < 20) {
				if (latestComments_List.size() == 1 && latestComments_List.get(0).getUId().equals("no")) {
					return latestComments_List.size();
				}
				return latestComments_List.size() + 1; // +1代表了末尾的尾布局
			} else if (latestComments_List.size() % 20 == 0 && !flag_second_equal_20times) {
	    		return latestComments_List.size();
	        } else {
	        	return latestComments_List.size() + 1; // +1代表了末尾的尾布局
	        }
	    }

	    /**
	     * 根据position得到当前显示的Item
	     */
	    @Override
	    public Object getItem(int position) {
	        // Returns the position itself rather than a comment; the beans are read straight from
	        // latestComments_List.
	        return position;
	    }

	    /**
	     * 根据position获取当前的布局样式
	     */
	    @Override
	    public int getItemViewType(int position) {
	    	// Each branch mirrors getCount: when getCount adds one row, that extra position equals
	    	// the list size and is the footer.
	    	if (latestComments_List.size() == 1 && latestComments_List.get(0).getUId().equals("no")) {
				return TYPE_ZERO;
			} else if (latestComments_List.size() < 20) {
	    		return (position == latestComments_List.size()) ? TYPE_FOOT : TYPE_BODY;
	    	} else if (latestComments_List.size() % 20 == 0 && !flag_second_equal_20times) {
	            return TYPE_BODY;
	        } else {
	        	return (position == latestComments_List.size()) ? TYPE_FOOT : TYPE_BODY;
	        }

	    }
	    
	    /**
	     * 根据position获取当前的Item的ID
	     */
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    /**
	     * 有多种类型布局之前必须实现它
	     */
	    @Override
	    public int getViewTypeCount() {
	    	 // Returns 3 in the cases where getCount can add a footer, and 1 in the others.
	    	 if (latestComments_List.size() == 1 && latestComments_List.get(0).getUId().equals("no")) {
		            return 1;
		          }
		          else if (this.latestComments_List.size() < 20) {
		            return 3;
		          }
		          else if (this.latestComments_List.size() % 20 == 0 && !flag_second_equal_20times) {
		            return 1;
		          }
		          else {
		            return 3;
		          }
	    }

	    public NewsCommentActivityAdapterNEW(Context context, List<ResultBean.LatestComment> latestComments_List, String artType) {
	        this.context = context;
	        this.latestComments_List = latestComments_List;
	        inflater = LayoutInflater.from(context);
	        asyn = new AsyncBitmapLoader(context);
	        this.artType = artType;
	    }
	    
	    /**
	     * Only swaps the reference; the list redraws after the caller invokes
	     * notifyDataSetChanged.
	     */
	    public void setNews_Lists(List<ResultBean.LatestComment> latestComments_List) {
	        this.latestComments_List = latestComments_List;
	    }

	    /**
	     * 根据数据源position返回需要显示的的布局 注意：这里为什么要用getItemViewType(position)作为判断？因为，只有getItemViewType()
	     * 是和源数据position绑定在一起的。
	     */
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	Tag1 tag1 = null;
	        Tag2 tag2 = null;
	        Tag3 tag3 = null;
	        // The type decides both which layout is inflated and which binding branch runs below,
	        // so it is computed once.
	        int type = getItemViewType(position);
	        if (convertView == null) {
	            switch (type) {
	            case TYPE_BODY:
	            	   // Each new comment row gets its holder filled and its day or night colors
	            	   // set once, here at inflation.
	            	   convertView = inflater.inflate(R.layout.item_news_latest_revision, null);
		                 tag2 = new Tag2(convertView);
					     tag2.reviewer_user_icon = (CircularImage) convertView.findViewById(R.id.reviewer_user_icon1_latest);
					     tag2.tv_reviewer_name = (TextView) convertView.findViewById(R.id.tv_reviewer_name_latest);
					     tag2.tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count_latest);
					     tag2.tv_review_comment = (TextView) convertView.findViewById(R.id.tv_review_comment_latest);
					     tag2.tv_reviewer_time = (TextView) convertView.findViewById(R.id.tv_reviewer_time_latest);
					     tag2.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count_latest);
					     tag2.im_praise = (ImageView) convertView.findViewById(R.id.im_praise_latest);
					     tag2.rl_reply_content = (RelativeLayout) convertView.findViewById(R.id.rl_reply_content_latest);
					     tag2.rl_toPraise = (RelativeLayout) convertView.findViewById(R.id.rl_toPraise);
					     tag2.tv_reply_check = (TextView) convertView.findViewById(R.id.tv_reply_check_latest);
					     tag2.tv_reply_text1 = (TextView) convertView.findViewById(R.id.tv_reply_text1);
					     tag2.tv_reply_text2 = (TextView) convertView.findViewById(R.id.tv_reply_text2);
					     tag2.tv_reply_text3 = (TextView) convertView.findViewById(R.id.tv_reply_text3);
						 dayOrNightSetting(tag2); //对日夜间模式进行判断
	                     convertView.setTag(tag2);
	                     break;
	            case TYPE_FOOT:
        	                convertView = inflater.inflate(R.layout.item_tv_end, null);
        	                tag1 = new Tag1();
        	                tag1.tv_end_xlistview = (TextView) convertView.findViewById(R.id.tv_end_xlistview);
        	                convertView.setTag(tag1);
        	                break;
	            case TYPE_ZERO:
	            	convertView = inflater.inflate(R.layout.item_no_comment, null);
	            	tag3 = new Tag3();
	                tag3.tv_nocomment_end = (TextView) convertView.findViewById(R.id.tv_nocomment_end_head);
	                tag3.im_sofa_head = (ImageView) convertView.findViewById(R.id.im_sofa_head);
	                convertView.setTag(tag3);
	                break;
	            }
	              
	        } else {
	            switch (type) {
	            case TYPE_BODY:
	            		// A recycled view whose tag is not the holder class for this type is
	            		// dropped and a fresh layout is inflated, so the casts below never meet
	            		// the wrong holder.
	            		if (convertView.getTag() instanceof NewsCommentActivityAdapterNEW.Tag2) {
							tag2 = (Tag2) convertView.getTag();
						} else {
							convertView = inflater.inflate(R.layout.item_news_latest_revision, null);
							tag2 = new Tag2(convertView);
							tag2.reviewer_user_icon = (CircularImage) convertView.findViewById(R.id.reviewer_user_icon1_latest);
						     tag2.tv_reviewer_name = (TextView) convertView.findViewById(R.id.tv_reviewer_name_latest);
						     tag2.tv_praise_count = (TextView) convertView.findViewById(R.id.tv_praise_count_latest);
						     tag2.tv_review_comment = (TextView) convertView.findViewById(R.id.tv_review_comment_latest);
						     tag2.tv_reviewer_time = (TextView) convertView.findViewById(R.id.tv_reviewer_time_latest);
						     tag2.tv_reply_count = (TextView) convertView.findViewById(R.id.tv_reply_count_latest);
						     tag2.im_praise = (ImageView) convertView.findViewById(R.id.im_praise_latest);
						     tag2.rl_reply_content = (RelativeLayout) convertView.findViewById(R.id.rl_reply_content_latest);
						     tag2.rl_toPraise = (RelativeLayout) convertView.findViewById(R.id.rl_toPraise);
						     tag2.tv_reply_check = (TextView) convertView.findViewById(R.id.tv_reply_check_latest);
						     tag2.tv_reply_text1 = (TextView) convertView.findViewById(R.id.tv_reply_text1);
						     tag2.tv_reply_text2 = (TextView) convertView.findViewById(R.id.tv_reply_text2);
						     tag2.tv_reply_text3 = (TextView) convertView.findViewById(R.id.tv_reply_text3);
							 // Colors are set only when a row is inflated, so a reused row keeps
							 // the colors it was created with.
							 dayOrNightSetting(tag2); //对日夜间模式进行判断
		                     convertView.setTag(tag2);
						}
		                 break;
	            case TYPE_FOOT:
		            if (convertView.getTag() instanceof Tag1) {
						tag1 = (Tag1) convertView.getTag();
					} else {
						convertView = inflater.inflate(R.layout.item_tv_end, null);
		                tag1 = new Tag1();
		                tag1.tv_end_xlistview = (TextView) convertView.findViewById(R.id.tv_end_xlistview);
		                convertView.setTag(tag1);
					}
					break;
	            case TYPE_ZERO:
	            		if (convertView.getTag() instanceof Tag3) {
							tag3 = (Tag3) convertView.getTag();
						} else {
							convertView = inflater.inflate(R.layout.item_no_comment, null);
			            	tag3 = new Tag3();
			                tag3.tv_nocomment_end = (TextView) convertView.findViewById(R.id.tv_nocomment_end_head);
			                tag3.im_sofa_head = (ImageView) convertView.findViewById(R.id.im_sofa_head);
			                convertView.setTag(tag3);
						}
	                break;
	            }
	        }
	        switch (type) {
            case TYPE_BODY:
        	    // position is always below the list size here, because the footer position maps to
        	    // TYPE_FOOT.
        	    ResultBean.LatestComment comment = this.latestComments_List.get(position);
        	    // A new listener is attached on every bind, so a reused row always acts on the
        	    // position it is showing.
        	    tag2.rl_toPraise.setOnClickListener(new btnListener(position, tag2.rl_toPraise, tag2.im_praise, tag2.tv_praise_count));
           	    // parseInt throws NumberFormatException if UId is not numeric; the "no"
           	    // placeholder never reaches this line because it is shown as TYPE_ZERO.
           	    int uid = Integer.parseInt(comment.getUId());
				String imageUrls = "http://img.newsapp.example/Cn/" + uid + "/" + uid + ".jpg";
				Date dt = new Date();
				long date = dt.getTime();
				// 加上时间戳避免使用缓存的头像
				String imageUrl = imageUrls + "?" + date;
				// A bitmap that is ready at once is returned and set just below; otherwise the
				// callback sets it when loading finishes.
				Bitmap bitmap = asyn.loaderBitmap(tag2.reviewer_user_icon,imageUrl,new ImageCallBack() {
							@Override
							public void imageLoader(ImageView im_user_icon,
									Bitmap bitmap) {
								if (bitmap != null) {
									im_user_icon.setImageBitmap(bitmap);
								}
							}
						}, 1);
				if (bitmap != null) {
					tag2.reviewer_user_icon.setImageBitmap(bitmap);
					// 179 of 255 dims the avatar to about 70% opacity in night mode.
					if(AboutController.getNightModle(context)){
						tag2.reviewer_user_icon.setImageAlpha(179);
					}else{
						tag2.reviewer_user_icon.setImageAlpha(255);
					}
				}
           	    tag2.tv_review_comment.setText(comment.getContent());
           	    String stime = comment.getCreateTime();
				   if (stime != null) {
		            		try {
		            			// 形如 yyyy-MM-ddTHH:mm:ss，转换为 yyyy-MM-dd HH:mm:ss
		            			Pattern pt = Pattern.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
		            			Matcher mr = pt.matcher(stime);
		            			
		            				// If the text does not match, group throws
		            				// IllegalStateException, which is caught and leaves stime as
		            				// it came from the server.
		            				mr.find();
		            				stime = mr.group(1) + " " + mr.group(2);
		            		} catch (IllegalStateException e) {
		            			e.printStackTrace();
		            		}
		            	}
				  // date_now_s and date_comment_s are second timestamps and date_become_s is their difference in seconds. Example: date_become_s
				  // = 7200 gives "2小时前"; date_become_s = 300 gives "5分钟前"; date_become_s up to 119 gives "1分钟前". From 3600
				  // to 3659 seconds the minutes branch still applies and shows "60分钟前".
				  long date_now_s = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
				  long date_comment_s = WhatDayUtil.StringToTimestamp(stime).intValue();
				  long date_become_s = date_now_s - date_comment_s;

					// At 86400 seconds or more (24 hours) the absolute time is shown instead,
					// reformatted to month-day hour:minute; if parsing fails, the text is shown
					// unchanged.
					if (date_become_s / 3600L < 24L) {
						if (date_become_s / 60L > 60L) {
							tag2.tv_reviewer_time.setText((date_now_s - date_comment_s) / 60L / 60L + "小时前");
						} else if (date_become_s / 60L > 1L) {
							tag2.tv_reviewer_time.setText((date_now_s - date_comment_s) / 60L + "分钟前");
						} else {
							tag2.tv_reviewer_time.setText("1分钟前");
						}
					} else {
						try {
								stime = WhatDayUtil.stringToString(stime, "yyyy-MM-dd HH:mm:ss",
										"MM-dd HH:mm");
						} catch (ParseException e) {
							e.printStackTrace();
						}
						tag2.tv_reviewer_time.setText(stime);
					}
           	    tag2.tv_reviewer_name.setText(comment.getUNick());
 			    tag2.tv_praise_count.setText(comment.getPraiseCount());//点赞数
 			    if (comment == null) {
						tag2.tv_reply_count.setText("0条回复");
					} else {
						tag2.tv_reply_count.setText(comment.getReplyCount() + "条回复");
					}
	
					// A filled praise icon needs both the bean's isPraise of "true" and a
					// logged-in user; a logged-out user always sees the empty icon.
					if (comment.getIsPraise().equals("true")) {
						if (UserController.isUserLogin(context)) {
							tag2.im_praise.setImageResource(R.drawable.praise_a);
						} else {
							tag2.im_praise.setImageResource(R.drawable.praise);
						}
					} else {
						tag2.im_praise.setImageResource(R.drawable.praise);
					}
// 如果没有回复，则不显示回复栏
					if(latestComments_List.get(position).getReplyList() != null && latestComments_List.get(position).getReplyList().size() != 0){
						tag2.rl_reply_content.setVisibility(View.VISIBLE);
						//动态设置回复的内容
						CommentController.SetReplyDetail(latestComments_List.get(position).getReplyList(), tag2.tv_reply_text1, tag2.tv_reply_text2, tag2.tv_reply_text3,context);
					}else{
						tag2.rl_reply_content.setVisibility(View.GONE);
						tag2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));
					}
					if (latestComments_List.get(position).getReplyList() != null) {
						// 设置查看全部回复条数
						int count = Integer.parseInt(comment.getReplyCount());
						if (count > 3) {
							tag2.tv_reply_check.setVisibility(View.VISIBLE);
							tag2.tv_reply_check.setText("查看全部" + count + "条回复");
						} else {
							tag2.tv_reply_check.setVisibility(View.GONE);
						}
					} else {
						tag2.rl_reply_content.setBackgroundColor(Color.parseColor("#333333"));
					}
                    break;
            case TYPE_FOOT:
	            	// The footer text color follows the current day or night setting on every
	            	// bind, unlike comment rows.
	            	if(AboutController.getNightModle(MyApplication.getInstance())){
	            		if(null != tag1.tv_end_xlistview){
	            			tag1.tv_end_xlistview.setTextColor(context.getResources().getColor(R.color.tv_end_night));
	            		}
	            	}else{
	            		if(null != tag1.tv_end_xlistview){
	            			tag1.tv_end_xlistview.setTextColor(context.getResources().getColor(R.color.tv_end_day));
	            		}
	            	}
                    break;
            case TYPE_ZERO:
	        	if (AboutController.getNightModle(MyApplication.getInstance())) {
	        		tag3.tv_nocomment_end.setTextColor(context.getResources().getColor(R.color.tv_end_night));	
	        		// 102 of 255 shows the sofa image at 40% opacity at night.
	        		tag3.im_sofa_head.setAlpha(102);
	            }else{
	            	tag3.tv_nocomment_end.setTextColor(context.getResources().getColor(R.color.tv_end_day));	
	            	tag3.im_sofa_head.setAlpha(255);

	            }
	            break;
	        }
	        return convertView;
	    }
	    /**
	     * Applies one of two fixed color sets to every view in a comment holder, chosen by
	     * AboutController.getNightModle.
	     */
	    private void dayOrNightSetting(Tag2 tag2) {
	    	if(AboutController.getNightModle(context)){
	    		// Night alphas: 178 dims the avatar to about 70% and 76 the praise icon to about
	    		// 30%.
	    		tag2.reviewer_user_icon.setAlpha(178);
				tag2.reviewer_user_icon.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_night));
				tag2.tv_reviewer_name.setTextColor(context.getResources().getColor(R.color.information_reviewer_night));
				tag2.im_praise.setAlpha(76);
				tag2.tv_praise_count.setTextColor(context.getResources().getColor(R.color.praise_count_night));
				tag2.tv_review_comment.setTextColor(context.getResources().getColor(R.color.review_content_night));
				tag2.tv_reviewer_time.setTextColor(context.getResources().getColor(R.color.review_time_night));
				tag2.tv_reply_count.setTextColor(context.getResources().getColor(R.color.review_time_night));
				tag2.rl_reply_content.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
				tag2.tv_reply_check.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_night));
				tag2.tv_reply_check.setTextColor(context.getResources().getColor(R.color.information_reviewer_night));
    		} else {
    			tag2.reviewer_user_icon.setAlpha(255);
				tag2.reviewer_user_icon.setBackgroundColor(context.getResources().getColor(R.color.reviewer_user_icon_day));
				tag2.tv_reviewer_name.setTextColor(context.getResources().getColor(R.color.information_reviewer_day));
				tag2.im_praise.setAlpha(255);
				tag2.tv_praise_count.setTextColor(context.getResources().getColor(R.color.praise_count_day));
				tag2.tv_review_comment.setTextColor(context.getResources().getColor(R.color.review_content_day));
				tag2.tv_reviewer_time.setTextColor(context.getResources().getColor(R.color.praise_count_day));
				tag2.tv_reply_count.setTextColor(context.getResources().getColor(R.color.praise_count_day));
				tag2.rl_reply_content.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
				tag2.tv_reply_check.setBackgroundColor(context.getResources().getColor(R.color.reply_layout_day));
				tag2.tv_reply_check.setTextColor(context.getResources().getColor(R.color.information_reviewer_day));
    		}
		}
	    
	  /**
	   * Handles a tap on the praise area of one row, keeping that row's position and views so it
	   * can update them without rebinding the list.
	   */
	  class btnListener implements View.OnClickListener
	    {
	        private int position;
	        private RelativeLayout rl_toPraise;
	        private ImageView im_praise;
	        private TextView tv_praise_count;
	        public btnListener(int position,
	                RelativeLayout rl_toPraise,
	                ImageView im_praise,
	                TextView tv_praise_count)
	        {
	            this.position = position;
	            this.rl_toPraise = rl_toPraise;
	            this.im_praise = im_praise;
	            this.tv_praise_count = tv_praise_count;
	        }
	        @Override
	        public void onClick(View v)
	        {
	        	// Gates run in order: no network shows an error toast, no login opens
	        	// LoginActivity, and a rapid second tap is ignored by Utils.isDoubleClick.
	        	if (NetworkUtil.isNetworkConnected(context)) {
					if (!UserController.isUserLogin(context)) {
						Intent loginIntent = new Intent(context, LoginActivity.class);
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
						// Activity.
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(loginIntent);
					} else if (!Utils.isDoubleClick()) {
						final ResultBean.LatestComment news_on_list = latestComments_List.get(position);
						// judge whether this user has praise this
						if (!news_on_list.getIsPraise().equals("true")) {
							int uid_praise = UserController.getBDUserInfo(context).getUser_Id();
							String h_name = UserController.getBDUserInfo(context).getUserNickName();
							String cid = latestComments_List.get(position).getId();
							im_praise.setImageDrawable(context.getResources().getDrawable(R.drawable.praise_a));
							String praise_count = news_on_list.getPraiseCount();
							// Optimistic update: a count of "12" becomes 13 on screen before the
							// server replies. NumberFormatException is thrown for a non-numeric
							// count.
							int praiseCount = Integer.parseInt(praise_count);
							praiseCount+=1;
							tv_praise_count.setText(""+praiseCount);
							final Long art_id = Long.parseLong(latestComments_List.get(position).getArtId());
							// The bean is updated as well, so the next getView for this row shows
							// the praised icon and the new count.
							news_on_list.setIsPraise("true");
							news_on_list.setPraiseCount(praiseCount+"");
							// The request reports back through handler with what 0, which shows a
							// toast only when arg1 is not 200.
							CommentController.Praise(uid_praise, h_name, cid, art_id,
									null, artType,
									handler, 0);
							// Shown right after the request is sent, before its result comes back.
							Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "您已经点赞过了！", Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					Toast.makeText(context, "网络连接异常，请检查网络连接！",Toast.LENGTH_SHORT).show();
				}
	        }
	    }

}
