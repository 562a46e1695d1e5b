/*
 * Shows the comments that others left for the signed-in user in a pull-to-refresh XListView, five
 * at a time. Data comes from CommentController over the network, or from the JSON last saved in
 * SharedPreferences when the comment-on-me mode is off. onCreateView inflates the layout once and
 * keeps it. initView then wires widgets, listeners and day or night colours, and initInvoke makes
 * the first request. Each result reaches the shared handler with FIRST_GET_DATA, REFRESH or
 * LOADMORE in what and a status in arg1; the handler parses, caches and sorts the comments, then
 * shows the list, no-data panel, reload panel or spinner.
 */
package com.norrono.zhongjinwang.view.comment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.comment.CommentsOnMeAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.MyCommentBean;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 评论我的模块的评论frag页面
 */
public class CommentsOnMeFrag extends Fragment implements View.OnClickListener{
    private static final String Save_Comment_Json_Name = "comment_json";
    /**
     * Request tags handed to CommentController and put into Message.what, so handleMessage can
     * tell a first load, a pull-down refresh and a load-more apart.
     */
    private static final int FIRST_GET_DATA = 0;
    private static final int REFRESH = 1;
    private static final int LOADMORE = 2;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and data is requested
     * only once per fragment instance.
     */
    private View mView;
    /**
     * Checked and toggled around posting the delayed header reset in the REFRESH branch.
     */
    protected boolean flag_refresh_delay = true;
    protected boolean flag_loadmore_delay = true;

    private XListView lv_comments;
    private FrameLayout loading_news_layout,framelayout_bg;
    /**
     * Backs the adapter; its last element's id is the paging cursor for load more, and while it is
     * null or empty, load more does nothing.
     */
    private List<MyCommentBean> commentList; //评论实体类

    /**
     * Frame animation taken from iv_loading's background in initView, started there and stopped in
     * onDestroy.
     */
    private AnimationDrawable animLoading;
    private ImageView iv_loading,reload_image;
    private LinearLayout reload;
    private CommentsOnMeAdapter mAdapter;
    private RelativeLayout rl_no_data;
    private TextView tv_no_data;
    private Button reload_btn;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner animation that initView started.
        animLoading.stop();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and runs initView and initInvoke; later calls reuse mView,
        // so recreating the view does not fetch again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.frag_comment_mine_layout,
                    null);
            initView();
            initInvoke();
        }
        // A reused view can still be attached to the previous container, and returning it while it
        // has a parent would make the framework throw, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }
    private void initView() {
        //获取组件
        lv_comments = (XListView) mView.findViewById(R.id.lv_comments);
        loading_news_layout = (FrameLayout) mView.findViewById(R.id.fl_fragmen);
        reload = (LinearLayout)mView.findViewById(R.id.reload_linearlayout);
        reload.setOnClickListener(this);
        rl_no_data = (RelativeLayout) mView.findViewById(R.id.rl_no_data);
        tv_no_data = (TextView) mView.findViewById(R.id.tv_no_data);
        reload_btn = (Button) mView.findViewById(R.id.reload_btn);
        reload_image = (ImageView) mView.findViewById(R.id.reload_image);
        framelayout_bg = (FrameLayout) mView.findViewById(R.id.framelayout_bg_onme);

        //设置是否可以刷新和加载
        lv_comments.setVisibility(View.VISIBLE);
        // Turns on the pull-up footer that drives onLoadMore.
        lv_comments.setPullLoadEnable(true);
        //获取组件
        iv_loading = (ImageView) mView.findViewById(R.id.iv_loading);
        // The cast needs iv_loading's layout background to be an AnimationDrawable, or it throws
        // ClassCastException.
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        animLoading.start();
        //调用xlist的设置
        xlistSetting();
        //调用切换模式的方法
        dayOrNightSetting();
    }
    /**
     * 切换白天、夜间模式
     */
    private void dayOrNightSetting(){
        // Both branches set the same nine widgets, so any widget added to this theme switch must
        // be set in both.
        if(AboutController.getNightModle(getActivity())){
            lv_comments.setBackgroundColor(getResources().getColor(R.color.mycollect_back_night));
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.mycollect_back_night));
            rl_no_data.setBackgroundColor(getResources().getColor(R.color.mycollect_back_night));
            tv_no_data.setTextColor(getResources().getColor(R.color.mycollect_text_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            reload_image.setImageResource(R.drawable.reload_icon_night);
            loading_news_layout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
        }else{
            lv_comments.setBackgroundColor(getResources().getColor(R.color.mycollect_back_day));
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.mycollect_back_day));
            rl_no_data.setBackgroundColor(getResources().getColor(R.color.mycollect_back_day));
            tv_no_data.setTextColor(getResources().getColor(R.color.mycollect_text_day));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload.setBackgroundColor(getResources().getColor(R.color.background));
            reload_image.setImageResource(R.drawable.reload_icon_day);
            loading_news_layout.setBackgroundColor(getResources().getColor(R.color.background));
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
        }
    }

    /**
     * xlist的设置
     */
    private void xlistSetting() {
        lv_comments.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh checks the network before the login; a stored user id of 0 counts as not
                // logged in.
                if(NetworkUtil.isNetworkConnected(getActivity())) {
                    int uid = UserController.getBDUserInfo(getActivity()).getUser_Id();
                    if(uid == 0) {
                        Toast.makeText(getActivity(),"您还没有登录",Toast.LENGTH_SHORT).show();
                    } else if(AboutController.getCommentOnMeModle(getActivity())) {
                        //调用获取评论数据的接口
                        CommentController.getCommentsOnMyByUid(uid, 5, "", handler, REFRESH);
                    } else {
                        // The replayed message carries arg1 200, so handleMessage shows the cached
                        // list in this mode.
                        Message msg = new Message();
                        msg.arg1 = 200;
                        // Reads the entry that handleMessage writes under "comment"/"commentOnMe";
                        // the default is returned only when nothing has been saved yet.
                        msg.obj = SharedPreferencesUtils.getStringValue(getActivity(),"comment","commentOnMe","hello");
                        msg.what = REFRESH;
                        handler.sendMessage(msg);
                    } 
                } else {
                    // The header message stays up because stopRefresh is delayed by 2000 ms.
                    lv_comments.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //一定要注意，这句话要放在这里，让结果刷新界面之后再再重新加载界面
                            lv_comments.stopRefresh();
                        }
                    }, 2000);
                } 
            }

            @Override
            public void onLoadMore() {
                // Unlike refresh, load more checks the login before the list and the network.
                int uid = UserController.getBDUserInfo(getActivity()).getUser_Id();
                if(uid == 0) {
                    Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
                } else if(commentList==null || commentList.size() == 0) {
                    // An empty list has no last id to page from, so nothing is requested.
                    return;
                } else if(NetworkUtil.isNetworkConnected(getActivity())) {
                    //获取列表中的最后一个元素的平台id，达到加载更多的效果
                    String lastId = commentList.get(commentList.size() - 1).getId();
                    if(AboutController.getCommentOnMeModle(getActivity())) {
                        // The last item's id is the cursor; for a five-item list,
                        // commentList.get(4).getId() asks for the five comments after it.
                        CommentController.getCommentsOnMyByUid(uid, 5, lastId, handler, LOADMORE);
                    } else {
                        Message msg = new Message();
                        // The offline mode replays the saved JSON under the LOADMORE tag.
                        msg.obj = SharedPreferencesUtils.getStringValue(getActivity(),"comment","commentOnMe","1");
                        msg.what = LOADMORE;
                        handler.sendMessage(msg);
                    } 
                } else {
                    // The spinner footer at index 0 is removed at once, while the text footer at
                    // index 1 stays for 2000 ms so the message can be read.
                    lv_comments.setFooterViewText("没有网络连接，请稍后再试！");
                    lv_comments.stopLoadMore();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //第一个位置是没有网络才显示出来的
                            lv_comments.removeFooterView(1);
                        }
                    }, 2000);
                    //底部的转圈
                    lv_comments.removeFooterView(0);
                    
                }
            }
        });
    }

    /**
     * 实例化集合对象,初始化数据
     */
    private void initInvoke() {
        // Each call starts from a new empty list, so a reload from onClick discards earlier pages.
        commentList = new ArrayList<>();
        //检测是否有网络连接
        if(NetworkUtil.isNetworkConnected(getActivity())) {
            //获取用户id
            int uid = UserController.getBDUserInfo(getActivity()).getUser_Id();
            if(uid == 0) {
                Toast.makeText(getActivity(),"您还没有登录",Toast.LENGTH_SHORT).show();
            } else if(AboutController.getCommentOnMeModle(getActivity())) {
                //调用获取评论数据的接口
                CommentController.getCommentsOnMyByUid(uid, 5, "", handler, FIRST_GET_DATA);
            } else {
                Message msg = new Message();
                msg.arg1 = 200;
                msg.obj = SharedPreferencesUtils.getStringValue(getActivity(),"comment","commentOnMe","1");
                msg.what = FIRST_GET_DATA;
                handler.sendMessage(msg);
            } 
        } else {
            // With no network, only the reload panel stays visible; tapping it reruns this method
            // through onClick.
            reload.setVisibility(View.VISIBLE);
            lv_comments.setVisibility(View.INVISIBLE);
            loading_news_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示数据的handler
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String json;
            switch(msg.what) {
                case FIRST_GET_DATA: {
                    // Only arg1 200 counts as success; any other code shows the reload panel.
                    if(msg.arg1 == 200) {
                        // msg.obj is dereferenced, so a 200 message must carry the JSON body.
                        json = msg.obj.toString();
                        //保存到本地
                        SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),"comment","commentOnMe",json);
                        commentList = JsonUtil.getCommentList(json);
                        // An empty or unparsable result shows the no-data panel and returns before
                        // sorting or setting an adapter.
                        if(commentList==null||commentList.size()==0){
                            rl_no_data.setVisibility(View.VISIBLE);
                            reload.setVisibility(View.INVISIBLE);
                            lv_comments.setVisibility(View.INVISIBLE);
                            loading_news_layout.setVisibility(View.INVISIBLE);
                            tv_no_data.setText("别人还没留下过足记哦");
                            return;
                        }
                        // Sorted by MyCommentBean's natural ordering before display.
                        Collections.sort(commentList);
                        loading_news_layout.setVisibility(View.INVISIBLE);
                        reload.setVisibility(View.INVISIBLE);
                        lv_comments.setVisibility(View.VISIBLE);
                        //调用适配器
                        mAdapter = new CommentsOnMeAdapter(getActivity(),commentList);
                        lv_comments.setAdapter(mAdapter);
                    } else {
                        // Any status other than 200 hides the list and spinner and offers the
                        // reload panel.
                        reload.setVisibility(View.VISIBLE);
                        lv_comments.setVisibility(View.INVISIBLE);
                        loading_news_layout.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case -REFRESH: // a failed request: arg1 0, no body
                // A refresh replaces the list with the fresh page instead of merging it.
                case REFRESH: {
                    //下拉刷新的handler
                    if(msg.arg1 == 200) {
                        json = msg.obj.toString();
                        //保存到本地
                        SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),"comment","commentOnMe",json);
                        List<MyCommentBean> searchList = JsonUtil.getCommentList(json);
                        if(searchList != null && searchList.size() > 0) {
                            //显示评论列表
                            commentList = searchList;
                            Collections.sort(commentList);
                            mAdapter = new CommentsOnMeAdapter(getActivity(),commentList);
                            lv_comments.setAdapter(mAdapter);
                            lv_comments.setHeaderViewTextContent("数据更新成功!");
                        } else {
                            // An empty refresh keeps the current list and only changes the header
                            // text.
                            lv_comments.setHeaderViewTextContent("已显示全部评论!");
                        }
                        // The flag is cleared and set again right after posting, so every
                        // successful refresh posts its own 2000 ms reset.
                        if (flag_refresh_delay == true) {
                            flag_refresh_delay = false;
                            //一定要注意，这句话要放在这里，让结果刷新界面之后再再重新加载界面
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //一定要注意，这句话要放在这里，让结果刷新界面之后再再重新加载界面
                                    lv_comments.stopRefresh();
                                    // After the delay, the header is stopped, its text hidden and
                                    // its height reset.
                                    lv_comments.setTextInvisible();
                                    lv_comments.resetHeaderHeight();
                                }
                            }, 2000);
                            flag_refresh_delay = true;
                        }
                    } else {
                        // A failed refresh stops the header at once, with no message.
                        lv_comments.stopRefresh();
                    }
                    break;
                }
                case LOADMORE: {
                    // Status 500 is treated as the end of the data and gets the same footer
                    // handling as an empty page.
                    if (msg.arg1 == 500) {
                        lv_comments.setFooterViewText("已显示全部评论");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //第一个位置是没有网络才显示出来的
                                lv_comments.removeFooterView(1);
                            }
                        }, 2000);
                        //底部的转圈
                        lv_comments.removeFooterView(0);
                    }
                    //加载更多数据
                    if(msg.arg1 == 200) {
                        json = msg.obj.toString();
                        //保存到本地
                        SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),"comment","commentOnMe",json);
                        List<MyCommentBean> searchList = JsonUtil.getCommentList(json);
                        if(searchList != null && searchList.size() > 0) {
                            // New comments are merged into the existing list by Utils.addList and
                            // sorted again; the existing adapter is updated in place instead of
                            // replaced.
                            commentList = Utils.addList(searchList, commentList);
                            Collections.sort(commentList);
                            mAdapter.setCommentListData(commentList);
                            mAdapter.notifyDataSetChanged();
                            lv_comments.stopLoadMore();
                        } else {
                            lv_comments.setFooterViewText("已显示全部评论");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //第一个位置是没有网络才显示出来的
                                    lv_comments.removeFooterView(1);
                                }
                            }, 2000);
                            //底部的转圈
                            lv_comments.removeFooterView(0);
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the reload panel is handled; without a network, it toasts and leaves the panel
        // visible.
        switch (v.getId()){
            case R.id.reload_linearlayout:
                if(NetworkUtil.isNetworkConnected(getActivity())){
                    reload.setVisibility(View.GONE);
                    loading_news_layout.setVisibility(View.VISIBLE);
                    lv_comments.setVisibility(View.INVISIBLE);
                    initInvoke();
                }else {
                    ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
                }
                break;
        }
    }
}
