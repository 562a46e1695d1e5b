/*
 * Shows the signed-in user's collected articles in a list and reloads them from the server each
 * time the page resumes. Network calls go through the controllers with the shared handler and a
 * message code, and the handler's switch on msg.what routes each reply. Code 1 fills the list,
 * code 2 reports a cancelled collection and reloads, and codes 3 and 4 open a detail page for
 * typed articles. A tap opens an article by its type, and a long press asks whether to cancel the
 * collection. collectList is the one list that both the adapter and the click listeners read.
 */
package com.norrono.zhongjinwang.view.comment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.comment.MyArticleCollectAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.UserArticleCollection;
import com.norrono.zhongjinwang.entitiy.videoVersion.Video;
import com.norrono.zhongjinwang.util.GsonUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.norrono.zhongjinwang.view.news.NewsCommentActivity;
import com.norrono.zhongjinwang.view.video.FigureDetailViewPagerActivity;
import com.norrono.zhongjinwang.view.video.VideoDetailActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseViewPageActionBarActivity {

	private ListView lv_collection;
	private TextView tv_no_data;
	private MyArticleCollectAdapter adapter;
	/**
	 * This list is shared with the adapter. It is cleared and refilled in place rather than
	 * replaced, so the adapter keeps seeing the same object.
	 */
	private List<UserArticleCollection> collectList = new ArrayList<UserArticleCollection>();

	@Override
	public void setContentView() {
		MobclickAgent.onEvent(this, "MyCollectionActivity");
		setContentView(R.layout.activity_my_collection);
		AppManager.getInstance().addActivity(this);
		// initView runs right after the layout is set because it looks up views by id in that
		// layout.
		initView();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("我的收藏");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCollectionActivity");
		MobclickAgent.onResume(this);
		// Reloading here, not once at creation, means collections changed elsewhere show up
		// whenever the page comes back.
		getCollections();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCollectionActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		lv_collection = (ListView) findViewById(R.id.lv_collection);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		// Colours follow the night-mode setting only during setup; changing the mode while this
		// page is open does not recolour it.
		if (AboutController.getNightModle(this)) {
			lv_collection.setBackgroundColor(getResources().getColor(R.color.mycollect_back_night));
			tv_no_data.setTextColor(getResources().getColor(R.color.mycollect_text_night));
		} else {
			lv_collection.setBackgroundColor(getResources().getColor(R.color.mycollect_back_day));
			tv_no_data.setTextColor(getResources().getColor(R.color.mycollect_text_day));
		}
		adapter = new MyArticleCollectAdapter(this, collectList);
		lv_collection.setAdapter(adapter);
		lv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes collectList directly, which matches the adapter rows because
				// both use the same list.
				openArticle(collectList.get(position));
			}
		});
		lv_collection.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is captured before the dialog opens, so the confirm button acts on the
				// row that was pressed.
				final UserArticleCollection collect = collectList.get(position);
				new AlertDialog.Builder(MyCollectionActivity.this).setMessage("取消收藏？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The server's reply comes back to handler under code 2.
								CommentController.CancelCollect(collect.getArtId(),
										UserController.getBDUserInfo(MyCollectionActivity.this).getUser_Id(), handler, 2);
							}
						}).setNegativeButton("取消", null).show();
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
	}

	private void getCollections() {
		if (NetworkUtil.isNetworkConnected(this)) {
			// Code 1 tells handler to parse the reply as the collection list.
			CommentController.GetCollectionByUidNew(UserController.getBDUserInfo(this).getUser_Id(), 5000, "0",
					handler, 1);
		} else {
			// With no network, nothing is requested and the list keeps whatever it showed before.
			ToastUtil.showToast(getApplicationContext(), "没有网络连接，请稍后再试！");
		}
	}

	private void openArticle(UserArticleCollection collect) {
		// Types "2" and "3" are fetched first under their own codes, so the handler can open a
		// detail page from the full content. Any other type, including null, opens the news
		// comment page at once with the id and title.
		if ("2".equals(collect.getArticleType())) {
			ThemeController.getTextDetailByArtId("shipin", collect.getArtId(), handler, 3);
		} else if ("3".equals(collect.getArticleType())) {
			ThemeController.getTextDetailByArtId("tscj", collect.getArtId(), handler, 4);
		} else {
			Intent intent = new Intent();
			intent.putExtra("News_paperId", collect.getArtId());
			intent.putExtra("News_PaperTitle", collect.getArtTitle());
			intent.setClass(this, NewsCommentActivity.class);
			startActivity(intent);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null parse result still clears the list, so an unreadable reply shows the
				// no-data text.
				List<UserArticleCollection> list = JsonUtil.getUserCollectionList(msg.obj.toString());
				collectList.clear();
				if (list != null) {
					collectList.addAll(list);
				}
				adapter.notifyDataSetChanged();
				tv_no_data.setVisibility(collectList.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 2:
				// code stays null when the reply is not JSON or has no Code field, and that case
				// falls to the failure toast.
				String code = null;
				try {
					code = new JSONObject(msg.obj.toString()).getString("Code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if ("200".equals(code)) {
					ToastUtil.showToast(getApplicationContext(), "已取消收藏");
					// The list reloads only on success, so the cancelled row disappears once the
					// server confirms it.
					getCollections();
				} else {
					ToastUtil.showToast(getApplicationContext(), "取消收藏失败");
				}
				break;
			case 3:
				Video video = null;
				try {
					// The video is the reply's "Content" object turned into a Video by Gson. If
					// either step throws, video stays null and nothing opens.
					JSONObject content = new JSONObject(msg.obj.toString()).getJSONObject("Content");
					video = GsonUtil.stringToObject(content.toString(), Video.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (video != null) {
					Intent intent = new Intent(MyCollectionActivity.this, VideoDetailActivity.class);
					intent.putExtra("video", video);
					intent.putExtra("state", 0);
					startActivity(intent);
				}
				break;
			case 4:
				Intent intent = new Intent(MyCollectionActivity.this, FigureDetailViewPagerActivity.class);
				try {
					// Only the "Content" object is passed on, as a string under jsonString.
					intent.putExtra("jsonString", new JSONObject(msg.obj.toString()).getJSONObject("Content").toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				startActivity(intent);
				break;
			// Codes -1 and -2 share the network or server error toast; any other code is ignored.
			case -1:
			case -2:
				ToastUtil.showToast(getApplicationContext(), "网络或服务器异常！");
				break;
			default:
				break;
			}
		}
	};
}
