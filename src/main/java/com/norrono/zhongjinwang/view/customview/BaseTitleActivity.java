/*
 * Gives subclasses a custom action bar with a back image, a title and an optional right-hand text
 * button, coloured for night or day mode. initWidget inflates the bar layout and hands it, with
 * the activity's ActionBar, to SetActionBarController. It then looks up the bar's views by id.
 * Because of that order, setActionBarTitle and setRightText only work after initWidget has run.
 * Clicks on the back image and on the right text both go to the one onClick method, and only the
 * back image finishes the activity.
 */
package com.norrono.zhongjinwang.view.customview;

import android.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.SetActionBarController;

/***
 * 带顶部有返回键的Activity
 */
public   class BaseTitleActivity extends BaseActivity implements View.OnClickListener {

    private ActionBar actionBar;
    private ImageView iv_actionbar_left;
    private TextView tv_actionbar_content, ab_right;
    private RelativeLayout top_title_bg;


    @Override
    public void setContentView() {

    }

    @Override
    public void initWidget() {
        actionBar = getActionBar();
        SetActionBarController controller = new SetActionBarController();
        // initActionBar must come after this call, because it finds the bar's child views with
        // findViewById.
        controller.setActionbar(getLayoutInflater().inflate(R.layout.new_text_actionbar_bar, null), actionBar);
        initActionBar();
    }

    /**
     * 初始化顶部Actionbar
     */
    private void initActionBar() {
        top_title_bg = (RelativeLayout) findViewById(R.id.top_title_bg);
        tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
        iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
        iv_actionbar_left.setOnClickListener(this);
        ab_right = (TextView) findViewById(R.id.ab_right);
        // 日夜间模式
        if (AboutController.getNightModle(this)) {
            top_title_bg.setBackgroundColor(getResources().getColor(R.color.dingbu_night));
            tv_actionbar_content.setTextColor(getResources().getColor(
                    R.color.dingbu_text_night));
            ab_right.setTextColor(getResources().getColor(R.color.dingbu_text_night));

        } else {
            top_title_bg.setBackgroundColor(getResources().getColor(
                    R.color.red_news_top_title_bg));
            tv_actionbar_content.setTextColor(getResources()
                    .getColor(R.color.white));
            ab_right.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back image closes the activity. The right-hand text also reports here but
            // matches no case unless a subclass overrides onClick.
            case R.id.iv_actionbar_left:
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * set actionbar，设置顶部标题
     */
    public void setActionBarTitle(CharSequence title) {
        tv_actionbar_content.setText(title);
    }

    /**
     * 顶部右边文字按钮
     */
    public void setRightText(CharSequence title) {
        ab_right.setText(title);
        // The right text only becomes visible once text is set. Each call re-registers this
        // activity as its click listener.
        ab_right.setVisibility(View.VISIBLE);
        ab_right.setOnClickListener(this);
    }

}
