/*
 * Lets a signed-in user ask for an SMS code for a phone number and then bind that number to their
 * account. Taps go through onClick to dogetcode, which sends a code request tagged 2 and starts a
 * 60-second TimeCount, or to dobinding, which checks the inputs and sends a bind request tagged 1.
 * Both replies come back through the shared handler, which either stores the returned code in
 * mcode or reports the bind result and resets the countdown. The fields phone, codePhone, mcode
 * and count carry state between these steps, so binding can only be submitted after a code reply
 * has set mcode.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.MyDialogUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 绑定手机号
 */
public class PhoneBindingActivity extends BaseViewPageActionBarActivity {

    private Button binding_btn;
    /**
     * Last trimmed number read from the input; the handler saves this value to the user record
     * when the bind succeeds.
     */
    private String phone;
    private EditText phone_number_binding;
    private RelativeLayout binding_relativeLayout_code;
    private RelativeLayout binding_relativeLayout_phone;
    private RelativeLayout phone_binding_relativeLayout;
    private FrameLayout fl_fragmen;
    private EditText code_binding;
    private TextView get_code_binding;
    /**
     * Code taken from the tag-2 reply with quotes removed; it stays null until the first reply
     * arrives.
     */
    private String mcode;
    /**
     * Number the last code was requested for; dobinding requires the entered number to still equal
     * it.
     */
    private String codePhone;

    private View view_line;

    /**
     * Non-null while a countdown runs, and dogetcode sends nothing in that state; onFinish and the
     * bind reply set it back to null.
     */
    private TimeCount count = null;
    private ProgressBar mprogressbar;

    /**
     * Registers with AppManager so the handler can later close this screen with killActivity;
     * initView must run after the layout is set, because findViewById needs it.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_binding_phone);
        AppManager.getInstance().addActivity(this);
        initView();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("绑定手机");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same page name, so the two calls stay
        // paired.
        MobclickAgent.onPageStart("PhoneBindingActivity"); // 统计页面
        MobclickAgent.onResume(this);// 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhoneBindingActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Finds the widgets, hides the fl_fragmen overlay, attaches one watcher to both inputs, sends
     * clicks to this activity's onClick, and then applies night or day colours; the bind button
     * starts with the disabled look because both fields are empty.
     */
    private void initView() {
        mprogressbar= (ProgressBar)findViewById(R.id.progressbar);
        if (AboutController.getNightModle(this)){
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
        }else{
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
        }
        view_line = findViewById(R.id.view_line);
        binding_relativeLayout_code = (RelativeLayout) findViewById(R.id.binding_relativeLayout_code);
        binding_relativeLayout_phone = (RelativeLayout) findViewById(R.id.binding_relativeLayout_phone);
        phone_binding_relativeLayout = (RelativeLayout) findViewById(R.id.phone_binding_relativeLayout);
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        fl_fragmen.setVisibility(View.GONE);
        phone_number_binding = (EditText) findViewById(R.id.phone_number_binding);
        phone_number_binding.setInputType(InputType.TYPE_CLASS_PHONE);
        code_binding = (EditText) findViewById(R.id.code_binding);
        // One instance serves both fields because it reads both fields directly and ignores the
        // changed text it is given.
        textChange tc1 = new textChange();
        phone_number_binding.addTextChangedListener(tc1);
        code_binding.addTextChangedListener(tc1);
        code_binding.setInputType(InputType.TYPE_CLASS_PHONE);
        binding_btn = (Button) findViewById(R.id.binding_btn);
        binding_btn.setOnClickListener(this);
        get_code_binding = (TextView) findViewById(R.id.get_code_binding);
        get_code_binding.setOnClickListener(this);

        if (AboutController.getNightModle(this)) {

            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            phone_binding_relativeLayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));

            binding_relativeLayout_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
            phone_number_binding.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            phone_number_binding.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));

            binding_relativeLayout_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
            code_binding.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            code_binding.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
            view_line.setBackgroundColor(getResources().getColor(R.color.about_color_c1));

            get_code_binding.setBackgroundColor(getResources().getColor(R.color.about_color_c2));
            get_code_binding.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));

            binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
            binding_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
        } else {

            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            phone_binding_relativeLayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));

            binding_relativeLayout_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
            phone_number_binding.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            phone_number_binding.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));

            binding_relativeLayout_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
            code_binding.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            code_binding.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));
            view_line.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_line));

            get_code_binding.setBackgroundColor(getResources().getColor(R.color.about_color_c4));
            get_code_binding.setTextColor(getResources().getColor(R.color.white));


            binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
            binding_btn.setTextColor(getResources().getColor(R.color.text_background2));
        }

    }

    /**
     * Changes only the look of the bind button; the button stays clickable either way, which is
     * why dobinding repeats the empty checks. Example: phone "138" and empty code give Sign1 true
     * and Sign2 false, so the disabled drawable is shown.
     */
    class textChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean Sign1 = phone_number_binding.getText().length() > 0 ? true : false;
            boolean Sign2 = code_binding.getText().length() > 0 ? true : false;
            // On booleans, the non-short-circuit & gives the same result as && here.
            if (Sign1 & Sign2) {
                if (AboutController.getNightModle(PhoneBindingActivity.this)) {
                    binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_night));
                    binding_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_day));
                    binding_btn.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                if (AboutController.getNightModle(PhoneBindingActivity.this)) {
                    binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
                    binding_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
                    binding_btn.setTextColor(getResources().getColor(R.color.text_background2));
                }

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Sends a code request only when no countdown is running, the network is up and the number is
     * not empty.
     */
    private void dogetcode() {

        phone = phone_number_binding.getText().toString().trim();

        // While a countdown is active, taps on the get-code label are ignored with no message.
        if (count == null) {
            if (NetworkUtil.isNetworkConnected(this)) {
                if (phone == null || phone.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "请输入您的手机号码！", Toast.LENGTH_SHORT).show();
                } else {

                    // Tag 2 routes the reply to the handler's code case.
                    UserController.SendMsgCode(phone, handler, 2);
                    // Records the number at request time, so a number edited afterwards is
                    // rejected at bind time.
                    codePhone = phone;

                    // 60000 ms total with a tick every 1000 ms gives the 60-second resend wait.
                    count = new TimeCount(60000, 1000);
                    count.start();
                    get_code_binding.setText("60秒后重发");

                }
            } else {
                Toast.makeText(getApplicationContext(), "没有网络连接，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Validates phone, then code, then matches them against the stored mcode and codePhone before
     * sending the bind request with the user id, registration type and Wi-Fi IP.
     */
    private void dobinding() {
        String code = code_binding.getText().toString().trim();
        phone = phone_number_binding.getText().toString().trim();
        int uid = UserController.getBDUserInfo(this).getUser_Id();
        // The IP is read before any validation runs, so it is fetched even when the inputs are
        // rejected.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int Address = wifiInfo.getIpAddress();
        String ip = intToIp(Address);

        if (phone == null || phone.isEmpty()) {
            Toast.makeText(getApplicationContext(), "请输入您的手机号！", Toast.LENGTH_SHORT).show();

        } else {
            if (code == null || code.isEmpty()) {
                Toast.makeText(getApplicationContext(), "验证码为空！", Toast.LENGTH_SHORT).show();
            } else {
                // While mcode is still null, equals returns false, so a bind attempted before any
                // code reply ends in the wrong-code toast.
                if (code.equals(mcode) && phone.equals(codePhone)) {
                    if (NetworkUtil.isNetworkConnected(this)) {
                        MyDialogUtil.showProgressDialog(this, "绑定中...", 0);
                        int regType = UserController.getBDUserRegType(getApplicationContext());
                        // The registration type is sent as a string; tag 1 routes the reply to the
                        // handler's bind case.
                        UserController.BindingPhone(uid, phone, regType + "", ip, handler, 1);
                    } else {
                        Toast.makeText(getApplicationContext(), "没有网络连接，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "请输入正确的验证码！", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    private String intToIp(int i) {

        // The & 0xFF on the last part cancels the sign extension of >> on a negative int.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);

    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own clicks first; ids not listed here fall through with no
        // action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_code_binding:
                dogetcode();
                break;
            case R.id.binding_btn:
                dobinding();
                break;
        }
    }


    /**
     * Updates the resend label once per second and frees count when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 总计XX秒以及每次减1
        }

        @Override
        public void onFinish() {// 完成时执行方法
            // Clearing count is what allows dogetcode to send the next request.
            count = null;
            get_code_binding.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 每间隔1s时执行的方法
            // Example: 45000 ms remaining becomes "45秒后重发".
            get_code_binding.setText((millisUntilFinished / 1000) + "秒后重发");
        }
    }

    /**
     * Handles replies by msg.what: -1 for a server error, 1 for the bind reply, 2 for the code
     * reply.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Only shows a toast and hides the overlay; count and mcode are left as they are.
                case -1:
                    Toast.makeText(getApplicationContext(), "连接服务器异常！", Toast.LENGTH_SHORT).show();
                    fl_fragmen.setVisibility(View.GONE);
                    break;
                case 1:
                    String result_phone = msg.obj.toString();
                    Log.i("test", "phonebind==" + result_phone);
                    // Defaults to "0", so a reply that does not parse is reported as a failed
                    // bind.
                    String content = "0";
                    try {
                        JSONObject jdata = new JSONObject(result_phone);
                        content = jdata.getString("Content");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only "1" saves the phone and closes the screen; "4" shows the same success
                    // toast but saves nothing and keeps the screen open.
                    switch (content) {

                        case "0":
                            Toast.makeText(getApplicationContext(), "手机绑定失败！", Toast.LENGTH_SHORT).show();
                            break;
                        case "-1":
                            Toast.makeText(getApplicationContext(), "用户不存在！", Toast.LENGTH_SHORT).show();
                            break;
                        case "-2":
                            Toast.makeText(getApplicationContext(), "手机号为空！", Toast.LENGTH_SHORT).show();
                            break;
                        case "1":
                            Toast.makeText(getApplicationContext(), "手机绑定成功！", Toast.LENGTH_SHORT).show();
                            UserController.setDBUserPhone(PhoneBindingActivity.this, phone);
                            AppManager.getInstance().killActivity(PhoneBindingActivity.this);
                            break;
                        case "2":
                            Toast.makeText(getApplicationContext(), "手机号已被其他用户绑定！", Toast.LENGTH_SHORT).show();
                            break;
                        case "3":
                            Toast.makeText(getApplicationContext(), "用户已绑定过手机！", Toast.LENGTH_SHORT).show();
                            break;
                        case "4":
                            Toast.makeText(getApplicationContext(), "手机绑定成功！", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    // Whatever the result, the countdown is cancelled and the label reset, so a
                    // new code can be requested at once; the code field is cleared and the
                    // progress dialog closed.
                    if (count != null) {
                        count.cancel();
                    }
                    count = null;
                    get_code_binding.setText("获取验证码");
                    code_binding.setText("");
                    MyDialogUtil.dismissProgressDialog();
                    break;

                case 2:

                    String result_code = msg.obj.toString();

                    Log.i("test", "phonecode==" + result_code);

                    // If parsing fails, the default "0" flows on and becomes mcode.
                    String content2 = "0";
                    try {
                        JSONObject jdata = new JSONObject(result_code);
                        content2 = jdata.getString("Content");

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    if (content2 != null) {
                        // Strips quote characters, so a Content value of "\"123456\"" is stored as
                        // 123456.
                        mcode = content2.replace("\"", "");

                    }

                    break;
            }
        }

    };


}
