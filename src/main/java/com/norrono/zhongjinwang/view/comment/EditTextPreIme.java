/*
 * Catches the back key before the input method handles it, then hides the soft keyboard and
 * dismisses the InputDialog registered through setCurrentDialog. setCurrentDialog must be called
 * before back is pressed, because both stored fields are dereferenced at that point.
 */
package com.norrono.zhongjinwang.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norrono.zhongjinwang.view.customview.myDialog.InputDialog;

/**
 * 点击返回时把输入键盘和所在的dialog隐藏掉
 */
public class EditTextPreIme extends EditText {
    private Context mcontext;
    private InputDialog mDialog;
    public EditTextPreIme(Context context) {
        super(context);
    }
    public EditTextPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public EditTextPreIme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the dialog to dismiss and the context used to look up the input method service.
     */
    public void setCurrentDialog(InputDialog dialog,Context c){
        mDialog = dialog;
        mcontext = c;
    }
    /**
     * 当点击返回的时候把dialog隐藏掉
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean b = false;
        // Only the key code is tested, not the action, so this branch runs on both the down and
        // the up event of the back key.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the dialog window's token, since the input belongs to
            // that window.
            imm.hideSoftInputFromWindow(mDialog.getWindow().getDecorView().getWindowToken(), 0);
            mDialog.dismiss();
        }else {
            // Other keys go through super.dispatchKeyEvent and its result is returned; the back
            // key returns false, so it is not marked as consumed.
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }
}
