/*
 * Runs the second password-recovery screen: the user types a phone number, asks for an SMS code,
 * and enters that code to continue. Tapping get_code_resetpwd calls UserController.SendMsgCode
 * with this class's handler and message code 0, then starts a 60-second TimeCount. The handler
 * stores the "Content" field of the reply in mcode. Tapping reset_pwd_btn compares the typed code
 * with mcode and, on a match, opens ResetPasswordActivity3 with the phone number under the "phone"
 * extra. The fields phone, mcode and count are shared by the click methods, the handler and the
 * timer, and one textChange watcher restyles the button as both inputs change.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class ResetPasswordActivity2 extends BaseViewPageActionBarActivity {

    private EditText et_phone_number_resetpwd, et_code_reset_pwd;

    private RelativeLayout rl_bottom_bg, rl_resetpwd_phone, rl_resetpwd_code;
    private TextView get_code_resetpwd, phone_text, phone_text1, phone_text2;

    /**
     * phone is captured only when a code is requested, and that value is what gets forwarded.
     * mcode stays null until the first reply arrives, so a code typed before then fails the equals
     * check in donext.
     */
    private String phone, mcode;
    private Button reset_pwd_btn;

    /**
     * A non-null count means a countdown is running, and doGetCode ignores taps until it is null
     * again. It is cleared in TimeCount.onFinish, after a successful donext and in the handler's
     * failure branch.
     */
    private TimeCount count = null;

    /**
     * The layout must be inflated before initView calls findViewById. Registering with AppManager
     * lets ResetPasswordActivity3 close this screen by class once the reset succeeds.
     */
    @Override
    public void setContentView() {
        MobclickAgent.onEvent(this, "ResetPasswordActivity2");
        setContentView(R.layout.activity_reset_pwd);
        AppManager.getInstance().addActivity(this);
        initView();
        getIntentData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("找回密码");

    }

    /**
     * onPageStart and onPageEnd in onPause bracket analytics time on this screen by its page name.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ResetPasswordActivity2");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetPasswordActivity2");
        MobclickAgent.onPause(this);
    }

    /**
     * Binds the views and attaches one shared watcher to both inputs. It then applies night or day
     * colours. The button starts with the disabled-looking background, but only its look changes,
     * so clicks still reach donext.
     */
    private void initView() {

        rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom_bg);
        rl_resetpwd_code = (RelativeLayout) findViewById(R.id.rl_resetpwd_code);

        et_phone_number_resetpwd = (EditText) findViewById(R.id.phone_number_resetpwd);
        et_code_reset_pwd = (EditText) findViewById(R.id.code_reset_pwd);

        textChange tc1 = new textChange();
        et_code_reset_pwd.addTextChangedListener(tc1);
        et_phone_number_resetpwd.addTextChangedListener(tc1);

        View line = findViewById(R.id.view_line);

        // The phone input type brings up a numeric keypad for the code field.
        et_code_reset_pwd.setInputType(InputType.TYPE_CLASS_PHONE);

        get_code_resetpwd = (TextView) findViewById(R.id.get_code_resetpwd);
        get_code_resetpwd.setOnClickListener(this);

        reset_pwd_btn = (Button) findViewById(R.id.reset_pwd_btn);
        reset_pwd_btn.setOnClickListener(this);

        // The night choice is read once here, so changing the mode needs the screen to be rebuilt
        // to take effect.
        if (AboutController.getNightModle(this)) {

            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            rl_resetpwd_code.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            et_phone_number_resetpwd.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            et_code_reset_pwd.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            et_code_reset_pwd.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            et_phone_number_resetpwd.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            et_phone_number_resetpwd.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));

            line.setBackgroundColor(getResources().getColor(R.color.information_listitem_line_night));
            get_code_resetpwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_getcode_btn_night));
            get_code_resetpwd.setTextColor(getResources().getColor(R.color.blue_getcode_btn_text_night));
            reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
            reset_pwd_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));

        } else {

            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
            rl_resetpwd_code.setBackground(getResources().getDrawable(R.drawable.about_bg));
            et_phone_number_resetpwd.setBackground(getResources().getDrawable(R.drawable.about_bg));
            et_code_reset_pwd.setTextColor(getResources().getColor(R.color.text_background2));
            et_code_reset_pwd.setHintTextColor(getResources().getColor(R.color.text_background2));
            et_phone_number_resetpwd.setTextColor(getResources().getColor(R.color.text_background2));
            et_phone_number_resetpwd.setHintTextColor(getResources().getColor(R.color.text_background2));

            line.setBackgroundColor(getResources().getColor(R.color.background));
            get_code_resetpwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_getcode_btn));
            get_code_resetpwd.setTextColor(getResources().getColor(R.color.white));
            reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
            reset_pwd_btn.setTextColor(getResources().getColor(R.color.text_background2));

        }
    }

    private void getIntentData() {

    }

    /**
     * Checks run in this order: a countdown in progress silently ignores the tap, then a missing
     * network shows a toast, then an empty phone field shows a toast. Appending "" turns the
     * Editable into a String, so an empty field gives "" rather than null.
     */
    private void doGetCode() {
        phone = et_phone_number_resetpwd.getText() + "";
        if (count == null) {
            if (NetworkUtil.isNetworkConnected(this)) {
                if (phone != null && !phone.isEmpty()) {
                    // The request is sent before the timer starts, and the reply reaches handler
                    // as message 0.
                    UserController.SendMsgCode(phone, handler, 0);
                    // 60000 ms total with 1000 ms ticks. The label is set to 60 here so it shows a
                    // count at once, before the first onTick rewrites it.
                    count = new TimeCount(60000, 1000);
                    count.start();
                    get_code_resetpwd.setText("60秒后重发");
                } else {
                    Toast.makeText(this, "请输入您的手机号码！",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "没有网络连接，请稍后再试！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The typed code is trimmed before it is checked, so " 1234 " matches "1234". An empty code
     * and a mismatch each show their own toast and leave the screen unchanged.
     */
    private void donext() {
        String code = et_code_reset_pwd.getText().toString().trim();
        if (code != null && !code.isEmpty()) {
            if (code.equals(mcode)) {
                Intent intent = new Intent();
                // This is the number saved at the last code request, not whatever the phone field
                // holds now.
                intent.putExtra("phone", phone);
                intent.setClass(this, ResetPasswordActivity3.class);
                startActivity(intent);

                // Stopping the timer and clearing the code field means that returning to this
                // screen allows a fresh request and needs a new code.
                if (count != null) {
                    count.cancel();
                }
                count = null;
                get_code_resetpwd.setText("获取验证码");
                et_code_reset_pwd.setText("");
            } else {
                Toast.makeText(this, "请输入正确的验证码！",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "验证码为空！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * super.onClick runs first so the base activity can handle its own views, then the two ids
     * here are dispatched.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_code_resetpwd:
                doGetCode();
                break;
            case R.id.reset_pwd_btn:
                donext();
                break;
        }
    }

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity, and UserController's reply is handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    String result_code = msg.obj.toString();

                    if (result_code != null) {
                        try {
                            // For a reply like {"Content":"1234"} this yields 1234. If parsing
                            // fails, result_code keeps the raw reply text.
                            result_code = new JSONObject(result_code).getString("Content");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Removing double quotes makes a reply body of "1234" (with quotes)
                        // compare equal to the typed 1234.
                        mcode = result_code.replace("\"", "");
                        Log.i("ResetPwd", "2016.06.17--->code received");
                    } else {
                        Toast.makeText(getApplicationContext(), "获取验证码失败！",
                                Toast.LENGTH_SHORT).show();
                        if (count != null) {
                            count.cancel();
                        }
                        count = null;
                        get_code_resetpwd.setText("获取验证码");
                        et_code_reset_pwd.setText("");
                    }
                    break;
            }
        }

        ;
    };

    // 按钮倒计时
    class TimeCount extends CountDownTimer {
        /**
         * millisInFuture is the whole duration and countDownInterval is the gap between onTick
         * calls, both in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clearing count is what re-enables doGetCode after the 60 seconds.
            count = null;
            get_code_resetpwd.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates: 45300 ms left gives 45, shown as "45秒后重发".
            get_code_resetpwd.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

    /**
     * The watcher is shared by both inputs and rereads both fields on every change, so the button
     * looks active only while both are non-empty. It changes appearance only, not whether the
     * button is enabled.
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

            boolean Sign1 = et_phone_number_resetpwd.getText().length() > 0;
            boolean Sign2 = et_code_reset_pwd.getText().length() > 0;

            // Four outcomes: active or inactive style, each in a night or day variant.
            if (Sign1 & Sign2) {
                if (AboutController.getNightModle(ResetPasswordActivity2.this)) {
                    reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_night));
                    reset_pwd_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_day));
                    reset_pwd_btn.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                if (AboutController.getNightModle(ResetPasswordActivity2.this)) {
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
