/*
 * Second step of changing the user's bound phone number: the user types a new number, requests an
 * SMS code, then submits the code. dogetcode sends the number through UserController and starts a
 * 60-second TimeCount, and the code reply comes back to handler as message 2 and is kept in mcode.
 * dobinding checks the typed code against mcode, shows a loading dialog and calls UpdateMobile,
 * whose reply comes back as message 1. The count field acts as a lock: while it is non-null no new
 * code can be requested, and both TimeCount.onFinish and the message-1 reply clear it. The phone
 * field is shared state, written only by dogetcode and read by dobinding and the handler.
 */
package com.norrono.zhongjinwang.view.about;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.myDialog.LoginLoadingDialog;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBindingChanageActivity2 extends BaseViewPageActionBarActivity {
    private EditText phone_number_binding, code_binding;
    private TextView get_code_binding;
    private Button binding_btn;
    /**
     * mcode holds the code from the last code reply, with quotes stripped; phone holds the number
     * captured by the last dogetcode call, not the live text of the field.
     */
    private String mcode, phone;
    /**
     * Running resend countdown; null means a new code may be requested.
     */
    private TimeCount count = null;
    private ProgressBar mprogressbar;
    private RelativeLayout rl_bottom_bg, binding_relativeLayout_code;
    private LinearLayout ll_editext_bg;
    private FrameLayout fl_fragmen;
    /**
     * Created on each submit in dobinding and dismissed in the message-1 branch of the handler.
     */
    private LoginLoadingDialog dialog;

    /**
     * Runs on the main thread and branches on msg.what, which matches the tag passed to each
     * UserController call: 1 for the mobile update, 2 for the code request. Both branches read the
     * Content field of a JSON reply.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String content;
            switch (msg.what) {
                case 1:
                    String result_phone = msg.obj.toString();
                    Log.i("test", "phone change==" + result_phone);

                    // Starting from "0" means a reply that cannot be parsed, or has no Content,
                    // lands in the same branch as a real Content of "0".
                    content = "0";
                    try {
                        JSONObject jo = new JSONObject(result_phone);
                        content = jo.getString("Content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A Content value not listed here shows no toast, but the cleanup after the
                    // switch still runs.
                    switch (content) {
                        case "0":
                            Toast.makeText(getApplicationContext(),
                                    "您已绑定改手机号！", Toast.LENGTH_SHORT).show();
                            break;
                        case "1":
                            Toast.makeText(getApplicationContext(),
                                    "更改绑定手机成功！", Toast.LENGTH_SHORT).show();
                            // Saves the number captured when the code was requested, then closes
                            // this screen and the PhoneBindingChanageActivity that precedes it, so
                            // both steps of the flow are closed together.
                            UserController.setDBUserPhone(PhoneBindingChanageActivity2.this, phone);
                            AppManager.getInstance().killActivity(PhoneBindingChanageActivity2.this);
                            AppManager.getInstance().killActivity(PhoneBindingChanageActivity.class);
                            break;
                        case "2":
                            Toast.makeText(getApplicationContext(),
                                    "手机已被绑定！", Toast.LENGTH_SHORT).show();
                            break;
                        case "-1":
                            Toast.makeText(getApplicationContext(),
                                    "手机为空！", Toast.LENGTH_SHORT).show();
                            break;
                        case "-2":
                            Toast.makeText(getApplicationContext(),
                                    "手机号不正确！", Toast.LENGTH_SHORT).show();
                            break;
                        case "-3":
                            Toast.makeText(getApplicationContext(),
                                    "用户不存在！", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Whatever the outcome, this stops the countdown and clears count so a fresh
                    // code can be requested. It also resets the label and the code field and
                    // closes the dialog that dobinding opened.
                    if (count != null) {
                        count.cancel();
                    }
                    count = null;
                    get_code_binding.setText("获取验证码");
                    code_binding.setText("");
                    dialog.dismiss();
                    break;
                case 2:
                    String result_code = msg.obj.toString();
                    Log.i("test", "phonecode change111==" + msg.obj.toString());

                    content = "0";
                    try {
                        JSONObject jo = new JSONObject(result_code);
                        content = jo.getString("Content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Quote characters are stripped so the stored code can compare equal to the
                    // plain digits the user types in dobinding.
                    if (content != null) {
                        mcode = content.replace("\"", "");
                    }
                    break;
            }
        }
    };

    /**
     * The layout is inflated before initView because initView looks its views up in it.
     * Registering with AppManager is what lets the message-1 branch close this activity with
     * killActivity.
     */
    public void setContentView() {
        setContentView(R.layout.activity_binding_phone_chanage2);
        AppManager.getInstance().addActivity(this);
        initView();
    }

    public void initWidget() {
        super.initWidget();
        setActionBarTitle("手机更改");
    }

    /**
     * Umeng page tracking; the page name here must match the one passed to onPageEnd in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhoneBindingChanageActivity2");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhoneBindingChanageActivity2");
        MobclickAgent.onPause(this);
    }

    /**
     * Looks up the views, wires the click and text listeners and applies the night or day palette
     * read from AboutController. The divider view is styled here only and is not kept in a field.
     */
    private void initView() {
        mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
        if (AboutController.getNightModle(this))
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
        else
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
        rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom_bg);
        binding_relativeLayout_code = (RelativeLayout) findViewById(R.id.binding_relativeLayout_code);
        ll_editext_bg = (LinearLayout) findViewById(R.id.ll_editext_bg);
        View line = findViewById(R.id.view_line);
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        fl_fragmen.setVisibility(View.GONE);
        phone_number_binding = (EditText) this.findViewById(R.id.phone_number_binding);
        // 设置键盘类型为电话号码类型; the code field below uses the same numeric keypad.
        phone_number_binding.setInputType(InputType.TYPE_CLASS_PHONE);//设置键盘类型为电话号码类型
        code_binding = (EditText) this.findViewById(R.id.code_binding);
        code_binding.setInputType(InputType.TYPE_CLASS_PHONE);//设置键盘类型为电话号码类型
        binding_btn = (Button) this.findViewById(R.id.binding_btn);
        binding_btn.setOnClickListener(this);
        get_code_binding = (TextView) this.findViewById(R.id.get_code_binding);
        get_code_binding.setOnClickListener(this);
        textChange tc1 = new textChange();
        phone_number_binding.addTextChangedListener(tc1);
        code_binding.addTextChangedListener(tc1);
        if (AboutController.getNightModle(this)) {
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            phone_number_binding.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            binding_relativeLayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            phone_number_binding.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            phone_number_binding.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            code_binding.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            code_binding.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            line.setBackgroundColor(getResources().getColor(R.color.information_listitem_line_night));
            get_code_binding.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_getcode_btn_night));
            get_code_binding.setTextColor(getResources().getColor(R.color.blue_getcode_btn_text_night));
            binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
            binding_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
        } else {
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
            phone_number_binding.setBackground(getResources().getDrawable(R.drawable.about_bg));
            binding_relativeLayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg));
            phone_number_binding.setTextColor(getResources().getColor(R.color.text_background2));
            phone_number_binding.setHintTextColor(getResources().getColor(R.color.text_background2));
            code_binding.setTextColor(getResources().getColor(R.color.text_background2));
            code_binding.setHintTextColor(getResources().getColor(R.color.text_background2));
            line.setBackgroundColor(getResources().getColor(R.color.background));
            get_code_binding.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_getcode_btn));
            get_code_binding.setTextColor(getResources().getColor(R.color.white));
            binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
            binding_btn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Does nothing while a countdown runs, so repeated taps during the 60 seconds send no new
     * request. phone is overwritten from the field before that check, even when the request is
     * then skipped.
     */
    private void dogetcode() {
        phone = phone_number_binding.getText().toString().trim();
        if (count == null) {
            if (NetworkUtil.isNetworkConnected(this)) {
                if (phone == null || phone.isEmpty()) {
                    Toast.makeText(getApplicationContext(),
                            "请输入您的手机号码！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The reply arrives later as message 2 and sets mcode; the countdown starts at
                    // once without waiting for it.
                    UserController.SendMsgCode(phone, handler, 2);
                    // 60000 ms in total with 1000 ms ticks gives the 60-second resend wait. The
                    // label is set here directly to the starting value.
                    count = new TimeCount(60000, 1000);
                    count.start();
                    get_code_binding.setText("60秒后重发");
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "没有网络连接，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Validates the input, then submits the change. It binds the phone captured by the last
     * dogetcode call, so a number typed after the code was requested is not the one sent. If no
     * code was ever requested, phone is null and the first check stops here.
     */
    private void dobinding() {
        // The user id comes from the locally stored user record.
        int uid = UserController.getBDUserInfo(PhoneBindingChanageActivity2.this).getUser_Id();
        String code = code_binding.getText().toString().trim();
        if (phone == null || phone.isEmpty()) {
            Toast.makeText(getApplicationContext(),
                    "请输入您的手机号、验证码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (code == null || code.isEmpty()) {
            Toast.makeText(getApplicationContext(),
                    "验证码为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is checked against mcode on the device. Until the message-2 reply arrives,
        // mcode is null, equals returns false, and every entry is rejected.
        if (code.equals(mcode)) {
            if (NetworkUtil.isNetworkConnected(this)) {
                dialog = new LoginLoadingDialog(this, "正在更新...");
                dialog.setCanceledOnTouchOutside(false);    //点击其他地方不关闭对话框
                dialog.show();
                // The reply arrives as message 1, which shows the result and then clears the
                // countdown, the code field and this dialog.
                UserController.UpdateMobile(uid, phone, handler, 1);
            } else {
                Toast.makeText(getApplicationContext(),
                        "没有网络连接，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The base class handles the click first, then the two views registered in initView are
     * dispatched here.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_code_binding://获取验证码
                dogetcode();
                break;
            case R.id.binding_btn://确认绑定
                dobinding();
                break;
        }
    }

    /**
     * One watcher is shared by both fields. It ignores which field changed and re-reads both
     * lengths, and it switches the bind button to its active style only when both fields are
     * non-empty. It only restyles the button and never disables it, so dobinding still does its
     * own checks.
     */
    class textChange implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        /**
         * Inside this method the name count refers to the parameter, not the countdown field.
         */
        @Override
        public void onTextChanged(CharSequence cs, int start, int before,
                                  int count) {
            boolean Sign1 = phone_number_binding.getText().length() > 0;
            boolean Sign2 = code_binding.getText().length() > 0;
            if (Sign1 & Sign2) {
                if (AboutController.getNightModle(PhoneBindingChanageActivity2.this)) {
                    binding_btn
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.btn_press_selector_night));
                    binding_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    binding_btn
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.btn_press_selector_day));
                    binding_btn.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                if (AboutController.getNightModle(PhoneBindingChanageActivity2.this)) {
                    binding_btn
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.circle_bg_btn_disable_night));
                    binding_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    binding_btn
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.circle_bg_btn_disable));
                    binding_btn.setTextColor(getResources().getColor(R.color.text_background2));
                }
            }
        }
    }

    /**
     * Drives the resend label. When it finishes it clears count, so dogetcode accepts taps again.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            count = null;
            get_code_binding.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left come from integer division, e.g. 45900 ms shows 45.
            get_code_binding.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }
}
