/*
 * Shows the stored watchlist rows in a drag-sortable list, saves reorders and deletions back to
 * the local database, and uploads the list to the server when the user leaves or opens search. All
 * work funnels through handler_main. onResume posts 2 to load the rows for zixuanType into
 * MyAdapter. drop and remove post 3 to rewrite the stored rows from the adapter. The two clicks
 * post 5 to build and submit a JSON array, whose reply comes back as message 1 and may post one
 * more 5; message -1 shows a network toast.
 */
package com.norrono.zhongjinwang.view.marke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.MyAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.sqlite.TijiaoData_List;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.util.market.DetailsUtils;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.marke.zixuanview.DragSortListView;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 自选界面管理类
 */
public class ZixuanManagementActivity extends FragmentActivity implements
		DragSortListView.DragSortListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView iv_search_manager;
	private TextView tv_zixuanmanager;
	private MyAdapter adapter;
	List<ZiXuanData> list;
	/**
	 * Row type filter for the watchlist table: "0" until initzidingyi sees a logged-in user, then
	 * "1" for the rest of this instance; loading, saving and the message-5 reload all use it.
	 */
	private String zixuanType = "0";
	private LinearLayout ll_dingbu, ll_mingzi, ll_zixuan_xia;
	private TextView tv_1, tv_2, tv_3;
	/**
	 * Allows one automatic resubmit per user-triggered sync; both click cases clear it and message
	 * 1 sets it when it resubmits.
	 */
	private boolean resubmitted;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		AppManager.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zixuanmanagement);
		// Must run before onResume, because Isnightorbai dereferences the views that init looks
		// up.
		init();

	}

	@SuppressWarnings("unchecked")
	private void initzidingyi() {
		DragSortListView lv = (DragSortListView) findViewById(android.R.id.list);
		lv.setDragSortListener(this);
		lv.setOnItemClickListener(this);
		// Checked on every load, so logging in and returning to this screen switches the list to
		// type "1" rows.
		if (StockBasic.isLogin(ZixuanManagementActivity.this)) {
			zixuanType = "1";
		}
		// A fresh query on each resume, so the list reflects whatever save last wrote.
		list = DataSupport.where("type = ?", zixuanType)
				.order("Datatime desc").find(ZiXuanData.class);// 按照时间逆序排序

		adapter = new MyAdapter(list,
				getApplicationContext());
		lv.setAdapter(adapter);
	}

	private void init() {

		tv_zixuanmanager = (TextView) findViewById(R.id.tv_zixuanmanager);
		iv_search_manager = (ImageView) findViewById(R.id.iv_search_manager);
		tv_zixuanmanager.setOnClickListener(this);
		iv_search_manager.setOnClickListener(this);
		
		ll_dingbu = (LinearLayout) findViewById(R.id.ll_dingbu);
		ll_mingzi = (LinearLayout) findViewById(R.id.ll_mingzi);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		ll_zixuan_xia = (LinearLayout) findViewById(R.id.ll_zixuan_xia);

	}

	/**
	 * 拖动完成之后回调
	 * 
	 * @param from
	 * @param to
	 */
	@Override
	public void drop(int from, int to) {
		// Dropping an item back on its own slot changes nothing, so no save is queued. Otherwise,
		// for example from 0 to 2, the top item is taken out and re-inserted at index 2, and
		// message 3 rewrites the stored rows in the new adapter order.
		if (from != to) {
			ZiXuanData item = (ZiXuanData) adapter.getItem(from);
			adapter.remove(from);
			adapter.insert(item, to);
			handler_main.sendEmptyMessage(3);
		}

	}

	/**
	 * 拖动过程中回调
	 */
	@Override
	public void drag(int from, int to) {

	}

	/**
	 * 删除某一项的时候回调
	 * 
	 * @param which
	 */
	@Override
	public void remove(int which) {
		// The item leaves only the adapter here; the queued message 3 then rewrites the stored
		// rows without it.
		adapter.remove(which);
		handler_main.sendEmptyMessage(3);
	}

	/**
	 * 保存到本地数据库
	 */
	public void save() {
		// Clears the stored rows of the current zixuanType only, then writes the
		// adapter's list back under zixuanType. The adapter's order therefore becomes the stored
		// order.
		DataSupport.deleteAll(ZiXuanData.class, "type = ?", zixuanType);
		MyBasic.SaveData(adapter.getLists(), zixuanType);// 保存为自选
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading is posted rather than called, so it runs after onResume returns; the colors
		// below are applied at once, independent of the list load.
		handler_main.sendEmptyMessage(2);
		Isnightorbai();
		

	}

	@Override
	protected void onPause() {
		super.onPause();
		

	}

	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_zixuanmanager: // 管理点击回去自选
			// Clearing resubmitted before posting 5 lets a failed reply from this sync be retried
			// once; the message is handled only after this method and the kill call return.
			resubmitted = false;
			handler_main.sendEmptyMessage(5);
			AppManager.getInstance().killActivity(this);
			break;
		
		case R.id.iv_search_manager: // 查询
			resubmitted = false;
			handler_main.sendEmptyMessage(5);
			// The same upload is queued before opening search, so the server receives the list as
			// edited here.
			Intent intent = new Intent(ZixuanManagementActivity.this,
					SerachActivity.class);
			startActivity(intent);
			break;
		
		
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Compares the clicked row view's id, not the parent's, with android.R.id.list; the toast
		// shows only when they match.
		switch (view.getId()) {
		case android.R.id.list:
			
			Toast.makeText(getApplicationContext(), "点击", Toast.LENGTH_SHORT).show();
		break;

		default:
			break;
		}
	}

	/**
	 * 按夜间或白天模式设置自选界面的颜色
	 */
	private void Isnightorbai() {
		// In day mode only tv_1 changes text color; tv_2 and tv_3 keep the same dark color in both
		// modes.
		if (AboutController.getNightModle(this)) {
			ll_dingbu.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));

			ll_mingzi.setBackgroundColor(getResources().getColor(
					R.color.zixuan_back_mingzi));

			tv_1.setTextColor(getResources().getColor(
					R.color.zixuan_text_color_hei));
			tv_2.setTextColor(getResources().getColor(
					R.color.zixuan_text_color_hei));
			tv_3.setTextColor(getResources().getColor(
					R.color.zixuan_text_color_hei));

			ll_zixuan_xia.setBackgroundColor(getResources().getColor(
					R.color.zixuan_hei));
			iv_search_manager.setImageResource(R.drawable.sousu);
		} else {
			ll_dingbu.setBackgroundColor(getResources().getColor(
					R.color.zixuan_back_bai));

			ll_mingzi.setBackgroundColor(getResources().getColor(
					R.color.zixuan_bai_bianji));

			tv_1.setTextColor(getResources().getColor(
					R.color.tv_zixuan_zuo_shu_bai));
			tv_2.setTextColor(getResources().getColor(
					R.color.zixuan_text_color_hei));
			tv_3.setTextColor(getResources().getColor(
					R.color.zixuan_text_color_hei));

			ll_zixuan_xia.setBackgroundColor(getResources().getColor(
					R.color.zixuan_bai));
			iv_search_manager.setImageResource(R.drawable.sousu_bai);
		}

	}

	/**
	 * 提交自选数据
	 * 
	 * @param userid
	 * @param type
	 * @param data
	 */
	private void SubmitData_Zixuan(int userid, int type, String data) {
		// The reply is posted back to handler_main with what 1, which case 1 handles.
		DetailsUtils.AddOrdelte_Zixuan(userid, type, data, handler_main,
				1);
	}

	private Handler handler_main = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 2:
				initzidingyi();
				break;
			case 3:
				save();
				break;
			case 1:
				// Only replies with arg1 200 are parsed; other replies and parse errors fall
				// through silently, so they trigger no retry.
				if (msg.arg1 == 200) {
					Gson gson = new Gson();
					String result = msg.obj.toString();
					try {
						TijiaoData_List object = gson.fromJson(result,
								TijiaoData_List.class);
						// A reply whose state is not "OK" posts message 5 again, once per sync,
						// which rebuilds and resubmits the whole list.
						if (!"OK".equals(object.getContent().getState()) && !resubmitted) {
							resubmitted = true;
							handler_main
									.sendEmptyMessage(5);// 同步失败
						}
					} catch (Exception e) {
					}
				}
				break;
			case 5:
				list = DataSupport.where("type = ?", zixuanType)
						.order("Datatime desc").find(ZiXuanData.class);

				// Only logged-in users upload, and the payload always reads type "1" rows. Each
				// row becomes an object with "codetype" (the short code type converted by
				// M_codeTypeUtils) and "code", so two rows give a two-object array in newest-first
				// order.
				if (StockBasic.isLogin(getApplicationContext())) {
					List<ZiXuanData> list2 = DataSupport
							.where("type = ?", "1").order("Datatime desc")
							.find(ZiXuanData.class);
					JSONArray jsonarray = new JSONArray();
					try {
						for (int i = 0; i < list2.size(); i++) {
							JSONObject object = new JSONObject();
							object.put(
									"codetype",
									M_codeTypeUtils
											.codeTypeShortToString(list2.get(i)
													.getStock_codetype()));
							object.put("code", list2.get(i).getStock_code());
							jsonarray.put(object);
						}
						String list_Submit = jsonarray.toString();

						// Sends the user id from UserController, 4096 as the type argument, and
						// the JSON text.
						SubmitData_Zixuan(
								UserController.getBDUserInfo(getApplicationContext()).getUser_Id(),
								Integer.parseInt("4096"),
								list_Submit);

					} catch (JSONException e) {
						// A JSONException abandons the build, so nothing is submitted for this
						// sync.
						e.printStackTrace();
					}
				}
				break;
			case -1:
				Toast.makeText(ZixuanManagementActivity.this,
						R.string.wangluotishi, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
}
