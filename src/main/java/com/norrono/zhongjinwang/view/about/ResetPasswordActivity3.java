/*
 * Runs the last password-recovery screen: it takes the phone number passed in the "phone" extra
 * and has the user type a new password twice. doResetPwd validates the input, calls
 * UserController.FindPassword with this class's handler and message code 1, and shows a loading
 * dialog. The handler reads the "Content" code from the reply, shows a matching toast and
 * dismisses the dialog. On success it closes this screen and ResetPasswordActivity2 through
 * AppManager. A shared textChange watcher restyles the button as both password fields change.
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.myDialog.LoginLoadingDialog;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity3 extends BaseViewPageActionBarActivity {

    private RelativeLayout rl_bottom_bg;
    private EditText pwd_new1, pwd_new2;
    private String phone;
    private Button reset_pwd_btn;
    private ProgressBar mprogressbar;
    private FrameLayout fl_fragmen;
    /**
     * A new dialog is built for each request in doResetPwd, and the handler dismisses it on
     * message 1 or -1.
     */
    private LoginLoadingDialog dialog;


    /**
     * The layout is inflated before initView looks up views. Registering with AppManager lets the
     * handler later close this screen with killActivity.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_reset_pwd3);
        AppManager.getInstance().addActivity(this);
        initView();
        getIntentData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("找回密码");
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ResetPasswordActivity3");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetPasswordActivity3");
        MobclickAgent.onPause(this);
    }

    /**
     * Binds the views and picks the loading spinner frames for night or day. fl_fragmen starts
     * hidden.
     */
    private void initView() {

        mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
        if (AboutController.getNightModle(this)) {
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
        } else {
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
        }

        rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom_bg);
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        fl_fragmen.setVisibility(View.GONE);

        pwd_new1 = (EditText) findViewById(R.id.pwd_new1);
        pwd_new2 = (EditText) findViewById(R.id.pwd_new2);

        // A single watcher instance serves both password fields.
        textChange tc1 = new textChange();
        pwd_new1.addTextChangedListener(tc1);
        pwd_new2.addTextChangedListener(tc1);

        reset_pwd_btn = (Button) findViewById(R.id.reset_pwd_btn);
        reset_pwd_btn.setOnClickListener(this);


        // As on the previous screen, the button starts with the disabled-looking style, and the
        // watcher updates it as text is typed.
        if (AboutController.getNightModle(this)) {

            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));

            pwd_new1.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            pwd_new1.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            pwd_new1.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            pwd_new2.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            pwd_new2.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            pwd_new2.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
            reset_pwd_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));

        } else {

            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));

            pwd_new1.setTextColor(getResources().getColor(R.color.text_background2));
            pwd_new1.setTextColor(getResources().getColor(R.color.text_background2));
            pwd_new1.setBackground(getResources().getDrawable(R.drawable.about_bg));
            pwd_new2.setHintTextColor(getResources().getColor(R.color.text_background2));
            pwd_new2.setHintTextColor(getResources().getColor(R.color.text_background2));
            pwd_new2.setBackground(getResources().getDrawable(R.drawable.about_bg));
            reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
            reset_pwd_btn.setTextColor(getResources().getColor(R.color.text_background2));

        }
    }

    /**
     * This reads the number that ResetPasswordActivity2.donext put in the "phone" extra. If the
     * extra is absent, phone is null and doResetPwd ends in the same branch as mismatched
     * passwords.
     */
    private void getIntentData() {
        phone = getIntent().getStringExtra("phone");
    }

    /**
     * Checks run in order: empty first password, then no network, then a missing phone or
     * passwords that differ, then length. Each failure shows its own toast and sends nothing. Both
     * entries are trimmed, so spaces at the ends are neither compared nor sent.
     */
    private void doResetPwd() {
        String pwd1 = pwd_new1.getText().toString().trim();
        String pwd2 = pwd_new2.getText().toString().trim();
        if (pwd1 != null && !pwd1.isEmpty()) {
            if (NetworkUtil.isNetworkConnected(this)) {
                if (phone != null && pwd1.equals(pwd2)) {
                    // Lengths 6 to 16 inclusive pass. For example, "abcde" (5 characters) is
                    // rejected, while a 16-character password is accepted.
                    if (pwd1.length() > 5 && pwd1.length() < 17) {
                        // The request is sent before the dialog is shown.
                        // setCanceledOnTouchOutside(false) stops taps outside the dialog from
                        // dismissing it while the reply is pending.
                        UserController.FindPassword(phone, pwd1, handler, 1);
                        dialog = new LoginLoadingDialog(this, "正在修改...");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "密码请输入6-16个字符,区分大小写！");
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "两次输入的密码不一致！",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "没有网络连接，请稍后再试！",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "密码不能为空！",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reset_pwd_btn:
                doResetPwd();
                break;
        }
    }


    /**
     * Message 1 carries the server reply, and message -1 only closes the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.i("test", "reset==" + msg.obj.toString());
                    String result_reset = msg.obj.toString();
                    // content defaults to "0", so a reply that is not JSON, or that has no Content
                    // key, matches no case. It shows no toast but still reaches dismiss.
                    String content = "0";
                    try {
                        JSONObject jb = new JSONObject(result_reset);
                        content = jb.getString("Content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    switch (content) {
                        case "1":
                            Toast.makeText(getApplicationContext(), "密码修改成功！",
                                    Toast.LENGTH_SHORT).show();
                            // On success both recovery screens are closed: this instance directly,
                            // and ResetPasswordActivity2 by class, since it registered with
                            // AppManager in its setContentView.
                            AppManager.getInstance().killActivity(ResetPasswordActivity3.this);
                            AppManager.getInstance().killActivity(ResetPasswordActivity2.class);
                            break;
                        case "-1":
                            Toast.makeText(getApplicationContext(), "密码修改失败！",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        // Reply 2 is reported as the new password matching the old one, and the
                        // user stays on this screen to try another.
                        case "2":
                            Toast.makeText(getApplicationContext(), "与原密码一样！",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case "-2":
                            Toast.makeText(getApplicationContext(), "用户不存在！",
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Every message 1 dismisses the dialog after its toast, whatever the code was.
                    dialog.dismiss();
                    break;
                // Message -1 closes the dialog without a toast, leaving the fields as typed so the
                // user can tap again.
                case -1:
                    dialog.dismiss();
                    break;
            }
        }

        ;
    };

    /**
     * Both fields are rechecked on every change in either one. The button looks active only while
     * both hold text, and it stays clickable either way.
     */
    class textChange implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence c, int arg1, int arg2, int arg3) {

            boolean Sign1 = pwd_new1.getText().length() > 0;
            boolean Sign2 = pwd_new2.getText().length() > 0;

            // The non-short-circuit & evaluates both flags, which is harmless because both are
            // plain booleans.
            if (Sign1 & Sign2) {
                if (AboutController.getNightModle(ResetPasswordActivity3.this)) {
                    reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_night));
                    reset_pwd_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_day));
                    reset_pwd_btn.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                if (AboutController.getNightModle(ResetPasswordActivity3.this)) {
                    reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
                    reset_pwd_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
                    reset_pwd_btn.setTextColor(getResources().getColor(R.color.text_background2));
                }
            }

        }
    }

}
