/*
 * Collects the old password, a new password and its confirmation, checks them locally, asks
 * UserController to change the password and reports the server's answer. One text watcher on all
 * three boxes restyles the button once every box has text. A click runs dochanage, whose request
 * replies to the shared Handler as message 1. The Handler reads the reply's "Content" field, maps
 * it to a toast and closes the screen only on success. No loading dialog or submitted values are
 * kept between request and reply.
 */
package com.norrono.zhongjinwang.view.about;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseViewPageActionBarActivity {

    private LinearLayout ll_bottom_bg;

    /**
     * The password the server must confirm; it is sent as the third argument of UpdatePassword.
     */
    private EditText ed_password_old;
    private EditText ed_password_new;
    /**
     * Confirmation box; its trimmed text must equal the new password's before any request is made.
     */
    private EditText ed_password_new2;

    /**
     * Always clickable; its style only signals whether all three boxes have text.
     */
    private Button chanage_password_btn;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_chanage_password2);
        AppManager.getInstance().addActivity(this);//把此Activity加入AppManager进行管理
        initView();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("修改密码");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one passed to onPageEnd in onPause so that the
        // two calls pair up.
        MobclickAgent.onPageStart("ChangePasswordActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangePasswordActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }


    private void initView() {

        ll_bottom_bg = (LinearLayout) findViewById(R.id.ll_bottom_bg);

        ed_password_old = (EditText) findViewById(R.id.password_old);
        ed_password_new = (EditText) findViewById(R.id.password_new);
        ed_password_new2 = (EditText) findViewById(R.id.password_new2);

        chanage_password_btn = (Button) findViewById(R.id.chanage_password_btn);
        chanage_password_btn.setOnClickListener(this);

        //为文本框添加监听
        textChange tc1 = new textChange();
        // A single watcher instance serves all three boxes, because its check reads every box
        // rather than the one that changed.
        ed_password_old.addTextChangedListener(tc1);
        ed_password_new.addTextChangedListener(tc1);
        ed_password_new2.addTextChangedListener(tc1);


        // In both themes the button starts with its disabled-looking background; the watcher
        // switches it once every box has text.
        if (AboutController.getNightModle(this)) {//夜间模式
            ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            ed_password_old.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            ed_password_old.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            ed_password_old.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            ed_password_new.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            ed_password_new.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            ed_password_new.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            ed_password_new2.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            ed_password_new2.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            ed_password_new2.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
            chanage_password_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
        } else {
            ll_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
            ed_password_old.setTextColor(getResources().getColor(R.color.text_background2));
            ed_password_old.setHintTextColor(getResources().getColor(R.color.text_background2));
            ed_password_old.setBackground(getResources().getDrawable(R.drawable.about_bg));
            ed_password_new.setTextColor(getResources().getColor(R.color.text_background2));
            ed_password_new.setHintTextColor(getResources().getColor(R.color.text_background2));
            ed_password_new.setBackground(getResources().getDrawable(R.drawable.about_bg));
            ed_password_new2.setTextColor(getResources().getColor(R.color.text_background2));
            ed_password_new2.setHintTextColor(getResources().getColor(R.color.text_background2));
            ed_password_new2.setBackground(getResources().getDrawable(R.drawable.about_bg));
            chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
            chanage_password_btn.setTextColor(getResources().getColor(R.color.text_background2));
        }

    }

    /**
     * Checks run in order: all three trimmed values non-empty, new equal to confirmation, network
     * available. Only then is the request sent, and each failure shows its own toast. For example,
     * new "abc123" with confirmation "abc124" gives the confirmation-mismatch toast and no
     * request.
     */
    private void dochanage() {//修改
        String pwd_old = ed_password_old.getText().toString().trim();
        String pwd_new = ed_password_new.getText().toString().trim();
        String pwd_new2 = ed_password_new2.getText().toString().trim();
        // The user id is read from the stored user info at click time.
        int uid = UserController.getBDUserInfo(this).getUser_Id();
        if (pwd_old != null && !pwd_old.isEmpty() && pwd_new != null && !pwd_new.isEmpty() && pwd_new2 != null && !pwd_new2.isEmpty()) {
            // The comparison uses trimmed values, so "abc " and "abc" count as equal, and "abc" is
            // what is sent.
            if (pwd_new.equals(pwd_new2)) {
                if (NetworkUtil.isNetworkConnected(this)) {
                    // The new password comes before the old one in this call; the final 1 is the
                    // message code the reply arrives with.
                    UserController.UpdatePassword(uid, pwd_new, pwd_old, handler, 1);
                } else {
                    Toast.makeText(getApplicationContext(), "没有网络连接，请稍后再试！", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "确认密码错误！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built with the no-argument constructor while the activity is created, so replies are handled
     * on the main thread, where toasts and closing the screen are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result_change = msg.obj.toString();
                    Log.i("test", "change pwd" + result_change);
                    // Defaults to "0", so a reply that fails to parse or lacks "Content" matches
                    // no case below and shows nothing.
                    String content = "0";
                    try {
                        JSONObject object = new JSONObject(result_change);
                        content = object.getString("Content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Content codes: "1" means success (toast and close), "-1" a general failure,
                    // "-2" no such user, "-3" a wrong old password, and "2" a new password
                    // identical to the old. Any other value shows nothing and leaves the screen
                    // open.
                    switch (content) {
                        case "1":
                            Toast.makeText(getApplicationContext(), "密码修改成功！", Toast.LENGTH_SHORT).show();
                            // Closing goes through AppManager, which matches the addActivity
                            // registration in setContentView.
                            AppManager.getInstance().killActivity(ChangePasswordActivity.this);//关闭当前页面
                            break;
                        case "-1":
                            Toast.makeText(getApplicationContext(), "密码修改失败！", Toast.LENGTH_SHORT).show();
                            break;
                        case "-2":
                            Toast.makeText(getApplicationContext(), "用户不存在！", Toast.LENGTH_SHORT).show();
                            break;
                        case "-3":
                            Toast.makeText(getApplicationContext(), "密码不正确！", Toast.LENGTH_SHORT).show();
                            break;
                        case "2":
                            Toast.makeText(getApplicationContext(), "新老密码一样！", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.chanage_password_btn:
                // Validation and the request both happen in dochanage; no dialog is shown, so the
                // screen stays interactive while the request is pending.
                dochanage();
                break;
            default:
                break;
        }
    }


    /**
     * Restyles the button on every edit in any of the three boxes; only onTextChanged does any
     * work.
     */
    class textChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {

            // Counts raw, untrimmed characters, so a box holding only spaces counts as filled
            // here, although dochanage rejects it as empty after trimming.
            boolean Sign1 = ed_password_new.getText().length() > 0;
            boolean Sign2 = ed_password_new2.getText().length() > 0;
            boolean Sign3 = ed_password_old.getText().length() > 0;

            // The non-short-circuit & evaluates all three flags, but with plain booleans the
            // result is the same as with &&.
            if (Sign1 & Sign2 & Sign3) {
                if (AboutController.getNightModle(ChangePasswordActivity.this)) {
                    chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_night));
                    chanage_password_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_day));
                    chanage_password_btn.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                if (AboutController.getNightModle(ChangePasswordActivity.this)) {
                    chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
                    chanage_password_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    chanage_password_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
                    chanage_password_btn.setTextColor(getResources().getColor(R.color.text_background2));
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
