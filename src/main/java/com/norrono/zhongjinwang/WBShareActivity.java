/*
 * Takes all of its behaviour from the sharing library's callback activity and adds nothing of its
 * own.
 */
package com.norrono.zhongjinwang;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
