/*
 * Bottom dialog where the user types a comment. On commit it checks a blacklist value for the
 * current user and the text length, passes the text to OnCustomDialogListener.back and closes.
 * onCreate focuses the edit text, raises the soft keyboard from a timer task, applies day or night
 * colours and sizes the window. dispatchTouchEvent hides the keyboard when a press lands well away
 * from the focused edit text, and onKeyDown closes the dialog on Back. Keys passed to onKeyPreIme
 * are forwarded to an optional KeyImeChange listener.
 */
package com.norrono.zhongjinwang.view.customview.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.comment.EditTextPreIme;
import com.norrono.zhongjinwang.view.comment.EventRelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户发表评论输入框
 */
public class InputDialog extends Dialog {
    private Context context;
    private TextView commit;

    private TextView cancel;
    private EditTextPreIme etName;
    private String name;
    public String getHintString() {
        return hintString;
    }

    /**
     * The hint is read only in onCreate, so a new one must be set before the dialog is first
     * shown.
     */
    public void setHintString(String hintString) {
        this.hintString = hintString;
    }

    private String hintString = "写评论...";

    private OnCustomDialogListener customDialogListener;

    private EventRelativeLayout rl_input;
    public InputDialog(Context context, String name, OnCustomDialogListener customDialogListener) {
        super(context);
        this.context = context;
        this.name = name;
        this.customDialogListener = customDialogListener;
    }

    public InputDialog(Context context, int style, OnCustomDialogListener customDialogListener) {
        super(context, style);
        this.context = context;
        this.customDialogListener = customDialogListener;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.edittext_dialog_input);
        etName = (EditTextPreIme) findViewById(R.id.ed_comment_content);
        commit = (TextView) findViewById(R.id.commit);
        cancel = (TextView) findViewById(R.id.cancel);
        rl_input = (EventRelativeLayout) findViewById(R.id.rl_input);

        //等同于动态申请获取焦点与弹出软键盘
        etName.requestFocus();
        etName.setFocusableInTouchMode(true);
        // The task is scheduled with zero delay on the Timer's own thread. It asks the input
        // method manager to show the keyboard for etName, forcing it both through showSoftInput
        // and through a toggle.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etName, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 0);

        dayOrNightSetting();
        etName.setHint(hintString);
        commit.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 1.0);
        // Full width at the bottom, with a height of 0.436 times the screen width: 1080 px wide
        // gives 470 px once the cast drops the fraction.
        lp.height = (int) (d.widthPixels * 0.436);
        dialogWindow.setAttributes(lp);

        // Hands this dialog and its context to the edit text.
        etName.setCurrentDialog(this,context);


    }

    private void dayOrNightSetting() {
        if (AboutController.getNightModle(context)) {
            rl_input.setBackgroundColor(context.getResources().getColor(R.color.rl_input_night));
            etName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ed_night));
            etName.setTextColor(context.getResources().getColor(R.color.ed_text_night));
            etName.setHintTextColor(context.getResources().getColor(R.color.ed_text_night));

            cancel.setTextColor(context.getResources().getColor(R.color.tv_cancel_night));
            commit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.commit_night));

        }else{

            rl_input.setBackgroundColor(context.getResources().getColor(R.color.rl_input_day));
            etName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ed_day));
            etName.setTextColor(context.getResources().getColor(R.color.ed_text_day));
            etName.setHintTextColor(context.getResources().getColor(R.color.ed_text_day));

            cancel.setTextColor(context.getResources().getColor(R.color.tv_cancel_day));
            commit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.commit_day));
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.commit:

                    // Looks up the value stored for the current user id under 黑名单, with "no" as
                    // the default. A value of "暂时" or "永久" blocks posting with a toast, and the
                    // dialog stays open.
                    int uid_now = UserController.getBDUserInfo(context).getUser_Id();
                    String stateString = SharedPreferencesUtils.getStringValue(context, "黑名单", uid_now + "", "no");
                    if(stateString.equals("暂时")||stateString.equals("永久")){

                        Toast.makeText(context,"此用户在黑名单中，无法发表评论",Toast.LENGTH_SHORT).show();
                        break;
                    }

                    String name = String.valueOf(etName.getText());
                    // Accepts 1 to 150 characters inclusive; 0 or 151 shows the length toast and
                    // keeps the dialog open. The text reaches the listener before the keyboard is
                    // hidden and the dialog is dismissed, so the listener passed to the
                    // constructor must not be null.
                    if (name != null && name.length()!=0 && name.length() <= 150) {
                        customDialogListener.back(String.valueOf(etName.getText()));

                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(InputDialog.this.getWindow().getDecorView().getWindowToken(), 0);

                        InputDialog.this.dismiss();
                    } else {
                        Toast.makeText(context, "您输入的字数必须在1到150之间", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.cancel:
                    // Hides the keyboard through the decor view's window token before dismissing,
                    // so it does not stay up after the dialog closes.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(InputDialog.this.getWindow().getDecorView().getWindowToken(), 0);
                    InputDialog.this.dismiss();
                    break;
            }
        }
    };

    /**
     * 点击输入框以外的区域时隐藏软键盘
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press-down can hide the keyboard, and that press is still dispatched normally.
        // Other actions go to the window first and fall back to onTouchEvent if the window does
        // not handle them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focus is an EditText and the touch falls outside its window
     * rectangle, widened by 60 px left and right, 100 px above and 800 px below. For a view at
     * left 20 and top 300, sized 1000 by 100, x must lie in (-40, 1080) and y in (200, 1200); a
     * press at y 150 hides the keyboard.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left - 60 && event.getX() < right + 60
                    && event.getY() > top - 100 && event.getY() < (bottom + 800)) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    private WindowManager getWindowManager() {
        return null;
    }

    public interface OnCustomDialogListener {
        public void back(String name);
    }

    /**
     * 按返回键关闭输入框
     * @param keyCode 键盘码
     * @param event 事件
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a repeat count of 0 dismisses the dialog, and the event still goes to super;
        // held-key repeats are left to super alone.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Optional; when null, onKeyPreIme only returns false.
     */
    private KeyImeChange keyImeChangeListener;

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    public interface KeyImeChange {
        public void onKeyIme(int keyCode, KeyEvent event);
    }

    /**
     * Passes every key it receives to the listener, if one is set, and always returns false,
     * reporting the event as not consumed.
     */
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (null != this.keyImeChangeListener) {
            this.keyImeChangeListener.onKeyIme(keyCode, event);
        }
        return false;
    }

}
