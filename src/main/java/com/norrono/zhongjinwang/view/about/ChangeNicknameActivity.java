/*
 * Lets the signed-in user replace their nickname. The edit box starts with the stored nickname,
 * and a text watcher restyles the submit button whenever the text differs from it. A click
 * validates the trimmed input and sends it through UserController, whose reply reaches the shared
 * Handler as message 2; that branch saves the returned user info, passes the old and new names to
 * CommentController and closes the screen. The fields old_nickname, uid, nickname and dialog carry
 * state from the click through the request to the Handler, so a request must start only from
 * onClick, after the dialog exists.
 */
package com.norrono.zhongjinwang.view.about;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.customview.myDialog.LoginLoadingDialog;
import com.norrono.zhongjinwang.view.customview.viewpagerswipe.BaseViewPageActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNicknameActivity extends BaseViewPageActionBarActivity {

    private EditText nick_name;
    private ProgressBar mprogressbar;
    private RelativeLayout rl_bottom_bg;
    private FrameLayout fl_fragmen;

    private Button chanage_nickname_btn;

    /**
     * Created anew on each click that passes the unchanged check; every failing branch of
     * dochanage_nickname and both outcomes of the Handler's message 2 dismiss it.
     */
    private LoginLoadingDialog dialog;

    /**
     * Read from the stored user info when the screen opens and not reassigned afterwards, so it is
     * the reference for the button styling, for the unchanged check in onClick and for the
     * old-name argument sent after a successful change.
     */
    private String old_nickname;
    /**
     * Set by dochanage_nickname just before the request and read again by the Handler when the
     * reply arrives, so it holds the trimmed name that was actually submitted.
     */
    private String nickname;

    /**
     * Set together with nickname at submit time and sent as a string in the follow-up InfoUpdated
     * call.
     */
    private int uid;

    private UserInfo userInfo;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_chanage_nickname);
        AppManager.getInstance().addActivity(this);//把此Activity加入AppManager进行管理
        // initView runs after the layout is set so that its findViewById calls can resolve the
        // layout's views.
        initView();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("修改昵称");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one passed to onPageEnd in onPause so that the
        // two calls pair up.
        MobclickAgent.onPageStart("ChangeNicknameActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangeNicknameActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }


    private void initView() {

        mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
        // The spinner uses the night or day loading frames according to the stored night-mode
        // setting.
        if (AboutController.getNightModle(this)) {
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame_night));
        } else {
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wb_loading_frame));
        }

        rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom_bg);

        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        // This container starts hidden, and nothing in this class shows it again.
        fl_fragmen.setVisibility(View.GONE);

        nick_name = (EditText) findViewById(R.id.nick_name);
        chanage_nickname_btn = (Button) findViewById(R.id.chanage_nickname_btn);
        chanage_nickname_btn.setOnClickListener(this);

        // The box is filled with the current nickname and the cursor is placed after its last
        // character.
        old_nickname = UserController.getBDUserInfo(this).getUserNickName();
        nick_name.setText(old_nickname);
        nick_name.setSelection(nick_name.getText().length());
        // The watcher is attached after setText, so the prefill does not fire it; the button's
        // first look comes from the theme block below.
        textChange tc1 = new textChange();
        nick_name.addTextChangedListener(tc1);

        // Both themes start the button with its disabled-looking background, because the text
        // still equals old_nickname here. The button stays clickable, and onClick does the real
        // check.
        if (AboutController.getNightModle(this)) {//夜间模式
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            nick_name.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            nick_name.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            chanage_nickname_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
            chanage_nickname_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
        } else {
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
            nick_name.setBackground(getResources().getDrawable(R.drawable.about_bg));
            nick_name.setTextColor(getResources().getColor(R.color.text_background2));
            chanage_nickname_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
            chanage_nickname_btn.setTextColor(getResources().getColor(R.color.text_background2));
        }
    }

    /**
     * Checks run in order (network, non-empty, length), and each failure shows its own toast and
     * dismisses the dialog that onClick opened.
     */
    private void dochanage_nickname() {
        // Trimming happens before validation, so "  abc  " is checked and sent as "abc".
        nickname = nick_name.getText().toString().trim();
        uid = UserController.getBDUserInfo(this).getUser_Id();
        if (NetworkUtil.isNetworkConnected(this)) {
            if (nickname != null && !nickname.isEmpty()) {
                // Accepts 3 to 20 characters after trimming: "ab" (2) is rejected, "abc" (3) and a
                // 20-character name pass, and 21 characters are rejected. Length counts UTF-16
                // units, so a three-character Chinese name passes.
                if (nickname.length() > 2 && nickname.length() < 21) {
                    // The "true" flag under the "changeNickName" names is written before the
                    // request is sent, whatever its outcome.
                    SharedPreferencesUtils.putStringValue(getApplicationContext(), "changeNickName", "changeNickName", "true");
                    // The final 2 is the message code the reply comes back with in the Handler
                    // below.
                    UserController.UserNicknameChanage(uid, nickname, handler, 2);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入3~20个字符的昵称！", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            } else {
                Toast.makeText(getApplicationContext(), "请输入你的昵称！", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        } else {
            Toast.makeText(getApplicationContext(), "没有网络连接，请稍后再试！", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

    }

    /**
     * Built with the no-argument constructor while the activity is created, so messages are
     * handled on the main thread, where toasts, dialog calls and closing the screen are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is the reply to the CommentController.InfoUpdated call made in case 2.
                case 1:
                    String result_change = msg.obj.toString();
                    if (result_change != null) {
                        try {
                            JSONObject object = new JSONObject(result_change);
                            object.getInt("Code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:

                    String result = msg.obj.toString();
                    // Any non-empty reply is taken as success: it is parsed into a UserInfo and
                    // stored with setBDUserInfo before the follow-up call.
                    if (result != null && !result.isEmpty()) {
                        userInfo = UserController.getUserInfo(result);
                        UserController.setBDUserInfo(ChangeNicknameActivity.this, userInfo);
                        // Sends uid as a string together with the name captured at open and the
                        // name submitted; its reply returns as message 1.
                        CommentController.InfoUpdated("" + uid, old_nickname, nickname, handler, 1);
                        // Closing goes through AppManager, which matches the addActivity
                        // registration in setContentView.
                        AppManager.getInstance().killActivity(ChangeNicknameActivity.this);//关闭当前页面
                        dialog.dismiss();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "昵称修改失败！");
                        dialog.dismiss();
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
        /*修改昵称*/
            case R.id.chanage_nickname_btn:
                // Compares the untrimmed text with old_nickname, so unchanged text toasts without
                // opening the dialog or sending anything.
                if (nick_name.getText().toString().equals(old_nickname)) {
                    ToastUtil.showToast(getApplicationContext(), "还没有修改昵称！");
                } else {
                    // The dialog is shown before dochanage_nickname runs, because that method and
                    // the Handler both dismiss it.
                    dialog = new LoginLoadingDialog(this, "正在修改...");
                    dialog.setCanceledOnTouchOutside(false); //点空白处不能取消动画
                    dialog.show();
                    dochanage_nickname();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restyles the button on every edit; only onTextChanged does any work.
     */
    class textChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {

            // Exact comparison: typing a letter and deleting it again makes the text equal
            // old_nickname, which restores the disabled look.
            boolean Sign = nick_name.getText().toString().equals(old_nickname);

            // Differing text gets the pressable selector background (white text by day); equal
            // text gets the same disabled look that initView set.
            if (!Sign) {
                if (AboutController.getNightModle(ChangeNicknameActivity.this)) {
                    chanage_nickname_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_night));
                    chanage_nickname_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    chanage_nickname_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_press_selector_day));
                    chanage_nickname_btn.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                if (AboutController.getNightModle(ChangeNicknameActivity.this)) {
                    chanage_nickname_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable_night));
                    chanage_nickname_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
                } else {
                    chanage_nickname_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_disable));
                    chanage_nickname_btn.setTextColor(getResources().getColor(R.color.text_background2));
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
