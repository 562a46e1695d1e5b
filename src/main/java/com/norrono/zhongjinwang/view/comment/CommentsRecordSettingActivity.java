/*
 * Settings screen with two checkboxes that store the comment-on-me and praise-on-me modes through
 * AboutController as soon as they are toggled. A checked box stores false and an unchecked box
 * stores true. CommentsOnMeFrag reads the comment mode and replays cached JSON when it is false
 * instead of calling the server.
 */
package com.norrono.zhongjinwang.view.comment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.view.customview.BaseTitleActivity;

/**
 * 评论页面的设置页面
 */
public class CommentsRecordSettingActivity extends BaseTitleActivity implements CompoundButton.OnCheckedChangeListener{
    /**
     * Their checked state is taken from the layout; initWidget does not set it from the stored
     * modes.
     */
    private CheckBox cb_comment_onme,cb_praise_onme;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_comments_record_setting);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        //获取cb
        cb_comment_onme = (CheckBox) findViewById(R.id.cb_comment_onme);
        cb_praise_onme = (CheckBox) findViewById(R.id.cb_praise_onme);

        //cb设置监听事件
        cb_comment_onme.setOnCheckedChangeListener(this);
        // Listeners are attached only after both boxes are found, so every later toggle reaches
        // onCheckedChanged.
        cb_praise_onme.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box writes its own mode: comments on me, or praise on me.
        switch (buttonView.getId()){
            case R.id.cb_comment_onme:
                // Checking this box makes CommentsOnMeFrag read from its SharedPreferences cache
                // instead of CommentController.
                if(isChecked){
                    //false 离线
                    AboutController.setCommentOnMeModle(this,false);
                }else {
                    //true 在线
                    AboutController.setCommentOnMeModle(this,true);
                }
                break;
            case R.id.cb_praise_onme:
                // The praise mode uses the same inverted mapping: checked stores false.
                if(isChecked){
                    //false 离线
                    AboutController.setPraiseOnMeModle(this,false);
                }else {
                    //true 在线
                    AboutController.setPraiseOnMeModle(this,true);
                }
                break;
        }
    }

}
