/*
 * Splash screen shown at launch. When the activity is not the task root it just finishes;
 * otherwise it starts the app's background service. Online, it asks CommentController.GetIcon for
 * the splash setup, whose reply reaches handler_main; offline, it moves on at once. With a valid
 * image, handler counts down from 3 and then navigates to GuideActivity (when getAppIsOneStart is
 * true for the current version code) or MainActivity. The flags flag_enter (image tapped,
 * PushActivity opened) and flag_jump/isJump (skip tapped) stop the delayed navigations, so only
 * the path the user picked runs. onResume moves on after a return from PushActivity.
 */
package com.norrono.zhongjinwang.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.entitiy.comments.StartPage;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class StartPageActivity extends Activity implements View.OnClickListener {
    private ImageView startpage;
    private LinearLayout lin_jiazai_err;
    private TextView textView;
    private LinearLayout icon_jump;
    /**
     * When false, onDestroy shows a server error toast.
     */
    private boolean flag = true;
    /**
     * Cleared by the skip button; every delayed navigation checks it, so a skip cannot be followed
     * by a second navigation.
     */
    private boolean flag_jump = true;
    /**
     * Cleared when the splash image opens PushActivity; delayed navigation then holds back, and
     * onResume navigates once the user returns.
     */
    private boolean flag_enter = true;
    /**
     * getCount decrements before displaying, so the text shows 2, 1, 0.
     */
    private int count = 3;
    private Animation animation;
    private AsyncBitmapLoader asyn;
    private boolean isJump = false;
    /**
     * Parsed from the server reply; only the first entry's image and link are used.
     */
    private List<StartPage> startpages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) { // 如果当前Activity不在Task的根部则结束当前Activity
            finish();
        } else {
            setContentView(R.layout.activity_start_page);
            AppManager.getInstance().addActivity(this);
            Intent intent_service = new Intent();
            // Setting the package makes the action intent resolve within this app only; newer
            // Android releases reject implicit service intents.
            intent_service.setAction(ConstUtils.SERVICE);
            intent_service.setPackage(getPackageName());
            startService(intent_service);
            initView();
            if (NetworkUtil.isNetworkConnected(this)) {
                getpictrue();
            } else {
                Intent intent2 = new Intent();
                // The version code is passed as a string, so the guide is shown when this check is
                // true for the installed version.
                if (AboutController.getAppIsOneStart(this, AboutController.getAppVersionCode(this) + "")) {
                    intent2.setClass(StartPageActivity.this, GuideActivity.class);
                    startActivity(intent2);
                    StartPageActivity.this.finish();
                } else {
                    intent2.setClass(StartPageActivity.this, MainActivity.class);
                    startActivity(intent2);
                    StartPageActivity.this.finish();
                }
            }
        }
    }

    private void initView() {
        startpage = (ImageView) findViewById(R.id.startpage);
        startpage.setOnClickListener(this);
        icon_jump = (LinearLayout) findViewById(R.id.icon_jump);
        icon_jump.setOnClickListener(this);
        lin_jiazai_err = (LinearLayout) findViewById(R.id.lin_jiazai_err);
        textView = (TextView) findViewById(R.id.textView);
        animation = AnimationUtils.loadAnimation(this, R.anim.animation_text);
    }

    private void getCount() {
        count--;
        textView.setText(count + "");
        // The reset lets the same animation replay on every tick.
        animation.reset();
        textView.startAnimation(animation);
    }

    private void getpictrue() {
        if (NetworkUtil.isNetworkConnected(this)) {
            // handler_main treats what 1 as a JSON reply in obj and what -1 as a plain move on.
            CommentController.GetIcon(handler_main, 1);
        }
    }

    /**
     * Drives the countdown: each message 0 ticks once a second, and message 1 navigates.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                // 倒计时
                icon_jump.setVisibility(View.VISIBLE);
                getCount();
                // Trace: the first 0 arrives 100 ms after the image is set, giving 3→2, then 2→1,
                // then 1→0, each a second apart; at 0, message 1 follows a second later, about 3.1
                // s in total.
                if (count != 0) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 1) {
                // Navigates only when the user has neither skipped nor tapped the image.
                if (!isJump && flag_enter && flag_jump) {
                    Intent intent = new Intent();
                    if (AboutController.getAppIsOneStart(StartPageActivity.this, AboutController.getAppVersionCode(StartPageActivity.this) + "")) {
                        intent.setClass(StartPageActivity.this, GuideActivity.class);
                        startActivity(intent);
                        StartPageActivity.this.finish();
                    } else {
                        intent.setClass(StartPageActivity.this, MainActivity.class);
                        startActivity(intent);
                        StartPageActivity.this.finish();
                    }
                }


            }
        }
    };
    private Handler handler_main = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    jump_Activity();
                    break;
                case 1:
                    // Null, an empty list or a first entry without an image URL all skip the
                    // splash and go to jump_Activity.
                    startpages = JsonUtil.getStartpage(msg.obj.toString());
                    if (startpages != null) {
                        if (startpages.size() > 0) {
                            // A first entry without an image URL goes straight to navigation.
                            if (startpages.get(0).getImgUrl() != null && !startpages.get(0).getImgUrl().isEmpty()) {
                                // After 350 ms the image is shown and the countdown starts 100 ms
                                // later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setImage(startpages.get(0).getImgUrl());
                                        handler.sendEmptyMessageDelayed(0, 100);
                                    }
                                }, 350);
                                // Stored now so that a tap on the image can read it back in
                                // onClick.
                                CommentController.setLink(StartPageActivity.this, startpages.get(0).getLink());
                            } else {
                                icon_jump.setVisibility(View.GONE);
                                jump_Activity();
                            }
                        } else {
                            icon_jump.setVisibility(View.GONE);
                            jump_Activity();
                        }
                    } else {
                        icon_jump.setVisibility(View.GONE);
                        jump_Activity();
                    }
                    break;
            }
        }
    };

    private void setImage(String ImgUrl) {
        asyn = new AsyncBitmapLoader(this);
        // The callback sets any non-null bitmap it receives on the view it is given.
        Bitmap bitmapView1 = asyn.loaderBitmap(startpage, ImgUrl, new ImageCallBack() {
            public void imageLoader(ImageView imageView, Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }, 1);
        // A bitmap returned directly is shown at once together with the skip button.
        if (bitmapView1 != null) {
            startpage.setImageBitmap(bitmapView1);
            icon_jump.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same navigation as jump_Activity, but after 2000 ms.
     */
    protected void jumpActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flag_enter && flag_jump) {
                    Intent intent = new Intent();
                    if (AboutController.getAppIsOneStart(StartPageActivity.this, AboutController.getAppVersionCode(StartPageActivity.this) + "")) {
                        intent.setClass(StartPageActivity.this, GuideActivity.class);
                        startActivity(intent);
                        StartPageActivity.this.finish();
                    } else {
                        intent.setClass(StartPageActivity.this, MainActivity.class);
                        startActivity(intent);
                        StartPageActivity.this.finish();
                    }
                }


            }
        }, 2000);
    }

    /**
     * Waits 350 ms, then navigates unless a skip or image tap in the meantime has cleared a flag.
     */
    protected void jump_Activity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flag_enter && flag_jump) {
                    Intent intent = new Intent();
                    if (AboutController.getAppIsOneStart(StartPageActivity.this, AboutController.getAppVersionCode(StartPageActivity.this) + "")) {
                        intent.setClass(StartPageActivity.this, GuideActivity.class);
                        startActivity(intent);
                        StartPageActivity.this.finish();
                    } else {
                        intent.setClass(StartPageActivity.this, MainActivity.class);
                        startActivity(intent);
                        StartPageActivity.this.finish();
                    }
                }

            }
        }, 350);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startpage:
                // The tap only does something when a stored link exists; this activity stays open
                // so that onResume can continue later.
                if (CommentController.getLink(this) != null && !CommentController.getLink(this).isEmpty()) {
                    flag_enter = false;
                    Intent intent = new Intent();
                    intent.putExtra("link", CommentController.getLink(this));
                    intent.setClass(this, PushActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.icon_jump:
                // Setting both flags blocks the pending countdown message 1 and any delayed jump.
                flag_jump = false;
                isJump = true;
                Intent intent_jump = new Intent();
                if (AboutController.getAppIsOneStart(StartPageActivity.this, AboutController.getAppVersionCode(StartPageActivity.this) + "")) {
                    intent_jump.setClass(StartPageActivity.this, GuideActivity.class);
                    startActivity(intent_jump);
                    StartPageActivity.this.finish();
                } else {
                    intent_jump.setClass(StartPageActivity.this, MainActivity.class);
                    startActivity(intent_jump);
                    StartPageActivity.this.finish();
                }
                break;
            // Retry in the load error panel: navigates when online, otherwise shows a toast.
            case R.id.tv_jiazai_icon:
                if (NetworkUtil.isNetworkConnected(this)) {
                    lin_jiazai_err.setVisibility(View.GONE);
                    Intent intent2 = new Intent();
                    if (AboutController.getAppIsOneStart(StartPageActivity.this, AboutController.getAppVersionCode(StartPageActivity.this) + "")) {
                        intent2.setClass(StartPageActivity.this, GuideActivity.class);
                        startActivity(intent2);
                        StartPageActivity.this.finish();
                    } else {
                        intent2.setClass(StartPageActivity.this, MainActivity.class);
                        startActivity(intent2);
                        StartPageActivity.this.finish();
                    }
                } else {
                    Toast.makeText(this, "请检查当前网络连接！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, which skips Activity's default
        // key-down handling.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("StartPageActivity"); //统计页面
        //JPush数据统计
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);          //统计时长
        // Reached after returning from PushActivity, which was opened by the image tap; the
        // activity then continues to the next screen.
        if (!flag_enter) {
            Intent intent2 = new Intent();
            if (AboutController.getAppIsOneStart(StartPageActivity.this, AboutController.getAppVersionCode(StartPageActivity.this) + "")) {
                intent2.setClass(StartPageActivity.this, GuideActivity.class);
                startActivity(intent2);
                StartPageActivity.this.finish();
            } else {
                intent2.setClass(StartPageActivity.this, MainActivity.class);
                startActivity(intent2);
                StartPageActivity.this.finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StartPageActivity");
        MobclickAgent.onPause(this);
        //JPush数据统计
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        AppManager.getInstance().killActivity(this);
        if (!flag) {
            Toast.makeText(this, "服务器异常！！！", Toast.LENGTH_LONG).show();
        }
    }
}
