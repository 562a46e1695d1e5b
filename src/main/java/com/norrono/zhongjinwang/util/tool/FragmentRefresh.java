/*
 * Holds a Fragment and an XListView together, with no behaviour of its own.
 */
package com.norrono.zhongjinwang.util.tool;

import android.support.v4.app.Fragment;

import com.norrono.zhongjinwang.view.customview.XListView;

public class FragmentRefresh{
    Fragment fg;
    XListView xListView;
}
