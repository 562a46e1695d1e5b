/*
 * Shows the signed-in user's own comments in a pull-to-refresh list, fetched in pages of 10
 * through CommentController. onCreateView inflates the layout once, then initView wires the views
 * and listeners and initInvoke sends the first request. Every reply comes back to the shared
 * handler, which reads arg1 as an HTTP status and obj as JSON text, and switches on the request
 * code given with the request. The first page and refreshes replace commentList and install a new
 * adapter, while load-more appends to commentList and reuses that adapter. A reload panel, a
 * no-data panel and a loading animation are switched by visibility as requests fail, come back
 * empty or are pending.
 */
package com.norrono.zhongjinwang.view.comment;

import android.annotation.SuppressLint;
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
import com.norrono.zhongjinwang.adapter.comment.MyCommentAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.MyCommentBean;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyCommentsFrag extends Fragment implements View.OnClickListener {
    private View mView;

    private static final String Save_Comment_Json_Name = "comment_json";

    /**
     * Request codes passed with each CommentController call and read back as msg.what, so the
     * handler knows whether to fill, replace or append the list.
     */
    private static final int FIRST_GET_DATA = 0;
    private static final int REFRESH = 1;
    private static final int LOADMORE = 2;

    /**
     * 刷新延迟
     */
    protected boolean flag_refresh_delay = true;
    /**
     * 加载更多延迟
     */
    protected boolean flag_loadmore_delay = true;

    /**
     * Views looked up once in initView; the handler and click listener use them directly, so they
     * must exist before any reply is handled.
     */
    private FrameLayout framelayout_bg;
    private RelativeLayout rl_no_data;
    private TextView tv_no_data;
    private LinearLayout reload;
    private TextView reload_text1;
    private TextView reload_text2;
    private Button reload_btn;
    private ImageView reload_image;

    private AnimationDrawable animLoading;
    private ImageView iv_loading;
    private FrameLayout loading_news_layout;

    private XListView lv_comments;
    private MyCommentAdapter mAdapter;
    /**
     * Kept in the order set by Collections.sort, because load-more takes its paging cursor from
     * the last element.
     */
    private List<MyCommentBean> commentList;

    /**
     * Created with the fragment, so it runs on the looper of the thread that builds the fragment;
     * every branch touches views from initView.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case FIRST_GET_DATA: {
                    // A 200 reply fills the screen here. Any other status shows the reload panel
                    // so the user can retry.
                    if (msg.arg1 == HttpStatus.SC_OK) {
                        // The body is turned into text without a null check, so a 200 reply is
                        // expected to carry one.
                        String commentJson = msg.obj.toString();

                        commentList = JsonUtil.getCommentList(commentJson);
                        // Both an unparsable body (null) and an empty array end in the no-data
                        // panel, with the reload panel, list and loader hidden.
                        if (commentList == null || commentList.size() == 0) {
                            rl_no_data.setVisibility(View.VISIBLE);
                            reload.setVisibility(View.INVISIBLE);
                            lv_comments.setVisibility(View.INVISIBLE);
                            loading_news_layout.setVisibility(View.INVISIBLE);
                            tv_no_data.setText("还没评论过，别吝啬你的高见哦");
                        } else {
                            // Sorted in MyCommentBean's own order before display, so the last
                            // element is the one the next page is requested after.
                            Collections.sort(commentList);

                            loading_news_layout.setVisibility(View.INVISIBLE);
                            reload.setVisibility(View.INVISIBLE);
                            lv_comments.setVisibility(View.VISIBLE);
                            // Built with the application context rather than the activity.
                            mAdapter = new MyCommentAdapter(MyApplication.getInstance(), commentList);
                            lv_comments.setAdapter(mAdapter);
                        }
                    } else {
                        reload.setVisibility(View.VISIBLE);
                        lv_comments.setVisibility(View.INVISIBLE);
                        loading_news_layout.setVisibility(View.INVISIBLE);
                    }

                }
                break;

                case -REFRESH: // a failed request: arg1 0, no body
                case REFRESH: {
                    if (msg.arg1 == HttpStatus.SC_OK) {

                        // Parsed into a separate list so an empty or unparsable refresh leaves the
                        // comments already shown in place.
                        List<MyCommentBean> newList = JsonUtil.getCommentList(msg.obj.toString());
                        if (newList != null && newList.size() > 0) {
                            commentList = newList;
                            Collections.sort(commentList);

                            mAdapter = new MyCommentAdapter(MyApplication.getInstance(), commentList);
                            lv_comments.setAdapter(mAdapter);

                            lv_comments.setHeaderViewTextContent("数据更新成功!");
                        } else {
                            lv_comments.setHeaderViewTextContent("已显示您的全部评论!");
                        }

                        // The flag is cleared and set back within this same call, so each
                        // successful refresh posts one collapse of the header 2000 ms later,
                        // giving the status text time to be read.
                        if (flag_refresh_delay) {
                            flag_refresh_delay = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lv_comments.stopRefresh();
                                    lv_comments.setTextInvisible();
                                    lv_comments.resetHeaderHeight();
                                }
                            }, 2000);
                            flag_refresh_delay = true;
                        }
                    } else {
                        // A failed refresh closes the header at once, without any status message.
                        lv_comments.stopRefresh();
                    }
                }
                break;

                // Only 200 and 500 are acted on here; any other status leaves this branch without
                // changing the list or footer.
                case LOADMORE: {
                    if (msg.arg1 == HttpStatus.SC_OK) {
                        String loadMoreData = msg.obj.toString();
                        List<MyCommentBean> list = JsonUtil.getCommentList(loadMoreData);
                        // An empty page means every comment is already shown: the footer shows the
                        // end message, removeFooterView(0) runs at once and removeFooterView(1)
                        // runs 2000 ms later.
                        if (list == null || list.size() <= 0) {
                            lv_comments.setFooterViewText("已显示您的全部评论");
                            if (flag_loadmore_delay) {
                                flag_loadmore_delay = false;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        lv_comments.removeFooterView(1);
                                    }
                                }, 2000);
                                lv_comments.removeFooterView(0);
                                flag_loadmore_delay = true;
                            }
                        } else {
                            // The new page is merged onto the existing list and the whole list is
                            // re-sorted, keeping the next cursor at the last element.
                            commentList = Utils.addList(commentList, list);
                            Collections.sort(commentList);

                            // The existing adapter is reused here; it exists because load-more
                            // only sends a request once commentList holds items, which first
                            // happens in a branch that creates the adapter.
                            mAdapter.setCommentListData(commentList);
                            mAdapter.notifyDataSetChanged();
                            lv_comments.stopLoadMore();
                        }
                    }

                    // A server error is shown the same way as an empty page, as the end of the
                    // list.
                    if (msg.arg1 == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                        lv_comments.setFooterViewText("已显示您的全部评论");
                        if (flag_loadmore_delay) {
                            flag_loadmore_delay = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lv_comments.removeFooterView(1);
                                }
                            }, 2000);
                            lv_comments.removeFooterView(0);
                            flag_loadmore_delay = true;
                        }
                    }


                }
                break;
                default:
                    break;
            }
        }

        ;
    };

    public MyCommentsFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mView is cached on the fragment, so view setup and the first request run only on the
        // first call; later calls return the same views with their current state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.frag_comment_layout, null);
            initView();
            initInvoke();
        }
        // A cached view can still be attached to the container from an earlier pass; detaching it
        // avoids the exception Android throws when a view that already has a parent is added
        // again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // animLoading is assigned in initView, so this relies on onCreateView having run before
        // the fragment is destroyed.
        animLoading.stop();
    }

    private void initView() {
        //Xlistview初始化
        lv_comments = (XListView) mView.findViewById(R.id.lv_comments);
        loading_news_layout = (FrameLayout) mView.findViewById(R.id.fl_fragmen);
        rl_no_data = (RelativeLayout) mView.findViewById(R.id.rl_no_data);
        tv_no_data = (TextView) mView.findViewById(R.id.tv_no_data);

        framelayout_bg = (FrameLayout) mView.findViewById(R.id.framelayout_bg_mycomment);
        reload = (LinearLayout) mView.findViewById(R.id.reload_linearlayout);
        reload_text1 = (TextView) mView.findViewById(R.id.reload_text1);
        reload_text2 = (TextView) mView.findViewById(R.id.reload_text2);
        reload_btn = (Button) mView.findViewById(R.id.reload_btn);
        reload_image = (ImageView) mView.findViewById(R.id.reload_image);
        reload.setOnClickListener(this);

        iv_loading = (ImageView) mView.findViewById(R.id.iv_loading);
        // The loading image's background in the layout has to be an AnimationDrawable, or this
        // cast throws.
        animLoading = (AnimationDrawable) iv_loading.getBackground();
        animLoading.start();

        //Xlistview设置
        lv_comments.setVisibility(View.VISIBLE);
        // Turns on the pull-up footer that triggers onLoadMore.
        lv_comments.setPullLoadEnable(true);

        //xlistview监听
        xlistSetting();

        //白天和黑夜模式设定
        dayOrNightSetting();
    }

    /**
     * 白天和黑夜模式设定
     */
    private void dayOrNightSetting() {
        // The night-mode setting is read only here, and this runs once per cached view, so
        // changing the mode later does not recolor this screen.
        if (AboutController.getNightModle(getActivity())) {
            lv_comments.setBackgroundColor(getResources().getColor(R.color.mycollect_back_night));
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.mycollect_back_night));
            rl_no_data.setBackgroundColor(getResources().getColor(R.color.mycollect_back_night));
            tv_no_data.setTextColor(getResources().getColor(R.color.mycollect_text_night));

            reload_image.setImageResource(R.drawable.reload_icon_night);
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));

            loading_news_layout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
        } else {
            lv_comments.setBackgroundColor(getResources().getColor(R.color.mycollect_back_day));
            framelayout_bg.setBackgroundColor(getResources().getColor(R.color.mycollect_back_day));
            rl_no_data.setBackgroundColor(getResources().getColor(R.color.mycollect_back_day));
            tv_no_data.setTextColor(getResources().getColor(R.color.mycollect_text_day));

            reload_image.setImageResource(R.drawable.reload_icon_day);
            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload.setBackgroundColor(getResources().getColor(R.color.background));

            loading_news_layout.setBackgroundColor(getResources().getColor(R.color.background));
            iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
        }
    }

    /**
     * Xlistview监听
     */
    private void xlistSetting() {
        // Both callbacks come from XListView gestures: pulling down calls onRefresh, pulling up
        // calls onLoadMore.
        lv_comments.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh asks for the newest 10 with an empty cursor, the same request as the
                // first load, but its reply goes through the REFRESH branch.
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    int uid = UserController.getBDUserInfo(getActivity()).getUser_Id();
                    // A user id of 0 is treated as not logged in, and no request is sent.
                    if (uid == 0) {
                        Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
                    } else {
                        CommentController.getMyCommentsByUid(uid, 10, "", handler, REFRESH);
                    }
                } else {
                    // With no connection the header shows a message and closes 2000 ms later, so
                    // the text stays readable.
                    lv_comments.setHeaderViewTextContent("没有网络连接，请稍后再试！");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_comments.stopRefresh();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onLoadMore() {
                //请求对应url获取数据
                int uid = UserController.getBDUserInfo(getActivity()).getUser_Id();
                // Login is checked before the network here, the reverse of onRefresh.
                if (uid == 0) {
                    Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
                } else if (commentList == null || commentList.size() == 0) {
                    // nothing loaded yet, so there is no last id to page from
                } else {
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        // The last comment's id is the paging cursor: with 10 comments shown,
                        // commentList.get(9).getId() is sent to fetch the 10 that follow it.
                        String lastId = commentList.get(commentList.size() - 1).getId();
                        CommentController.getMyCommentsByUid(uid, 10, lastId, handler, LOADMORE);
                    } else {
                        // Offline load-more stops the footer at once, shows the message, then
                        // clears it in two steps, the second after 2000 ms.
                        lv_comments.setFooterViewText("没有网络连接，请稍后再试！");
                        lv_comments.stopLoadMore();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_comments.removeFooterView(1);
                            }
                        }, 2000);
                        lv_comments.removeFooterView(0);
                    }

                }
            }
        });
    }

    /**
     * commentList is reset to an empty list before asking, so load-more stays idle until a first
     * page has arrived; this runs from onCreateView and again from the reload panel.
     */
    private void initInvoke() {
        commentList = new ArrayList<>();
        // With no connection the reload panel replaces both the list and the loading animation,
        // and tapping it retries through onClick.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            int uid = UserController.getBDUserInfo(getActivity()).getUser_Id();
            if (uid == 0) {
                Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
            } else {
                CommentController.getMyCommentsByUid(uid, 10, "", handler, FIRST_GET_DATA);
            }

        } else {
            reload.setVisibility(View.VISIBLE);
            lv_comments.setVisibility(View.INVISIBLE);

            loading_news_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the reload panel registers this listener; with a connection it swaps the panel for the
     * loading animation and repeats the first request, otherwise it leaves the panel visible and
     * shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_linearlayout: {
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    reload.setVisibility(View.GONE);
                    loading_news_layout.setVisibility(View.VISIBLE);
                    lv_comments.setVisibility(View.INVISIBLE);

                    initInvoke();
                } else {
                    ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
                }
            }
            break;

            default:
                break;
        }
    }

}
