/*
 * Shows the email-binding screen. After loading its layout, it inflates a custom action bar view
 * and hands it, with the activity's ActionBar, to SetActionBarController. It then sets the title,
 * hides the right-hand icon and makes the left icon close the screen. Unlike the other screens, it
 * extends Activity directly and does not register with AppManager.
 */
package com.norrono.zhongjinwang.view.about;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.umeng.analytics.MobclickAgent;

/**
 * 邮箱绑定
 */
public class EmailBindingActivity extends Activity {

    private ActionBar actionBar;
    private TextView tv_actionbar_content;
    private ImageView iv_actionbar_regiht;//title右方图片
    private ImageView iv_actionbar_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_email);

        actionBar = getActionBar();
        // Inflated with no parent; attaching the view is left to SetActionBarController.
        View actionBarView = LayoutInflater.from(this).inflate(R.layout.new_text_actionbar_bar, null);
        new SetActionBarController().setActionbar(actionBarView, actionBar);
        // initActionBar must follow setActionbar, because it looks up the views of the inflated
        // action bar layout.
        initActionBar();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EmailBindingActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EmailBindingActivity"); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }


    private void initActionBar() {

        tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
        iv_actionbar_regiht = (ImageView) findViewById(R.id.iv_actionbar_regiht);
        iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);

        tv_actionbar_content.setText("邮箱绑定");
        // Only the title and the back icon are used on this screen.
        iv_actionbar_regiht.setVisibility(View.GONE);

        iv_actionbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the screen without returning a result.
                EmailBindingActivity.this.finish();
            }
        });

    }


}
