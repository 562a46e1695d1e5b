/*
 * Hosts four market tabs in one child container and swaps between them as the radio group
 * selection changes: the current child is hidden, and the chosen one is either added or shown.
 * Each child is tagged with its class name, so after recreation onCreate reuses the instances the
 * child FragmentManager reinstated instead of adding duplicates. On the first switch, a
 * placeholder fragment stands in as the current child, and firstCome restarts that cycle whenever
 * the tv_quanqiu tab's content is hidden. When this fragment is hidden, shown or loses its view,
 * it notifies a static listener, which the stock tab sets to itself, so the checked tab can hide
 * or restore its own content. The header holds an edit button shown only on the tv_zixuan tab, a
 * search icon and day/night colours, all refreshed on resume and unhide.
 */
package com.libs.view.optional.stocklist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.view.marke.activity.SerachActivity;
import com.norrono.zhongjinwang.view.marke.activity.ZixuanManagementActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 行情页：自选、股票、全球、商品四个标签
 */
public class PortfolioFragment extends Fragment implements View.OnClickListener {

    private View view;
    private UserInfo userInfo;
    /**
     * Default instances for the four tabs; onCreate replaces them with the reinstated instances
     * when any exist.
     */
    private Portfolio_ZixuanFragment portfolio_zixuanfragment = new Portfolio_ZixuanFragment();
    private Portfolio_StockFragment portfolio_stockfragment = new Portfolio_StockFragment();
    private Protfolio_GlobalFragment protfolio_globalfragment = new Protfolio_GlobalFragment();
    private Protfolio_CommodityFragment protfolio_commodityfragment = new Protfolio_CommodityFragment();
    /**
     * A placeholder this class never adds. It serves as tampFragment on the first switch, so the
     * hide step has a target that differs from every real tab.
     */
    Fragment tampsFragment = new Fragment();
    /**
     * The child currently shown in R.id.fragmentlayout; each switch hides it before showing the
     * next one.
     */
    private Fragment tampFragment;
    /**
     * True until the first switch, and set again when the tv_quanqiu tab is hidden, so the next
     * switch starts from the placeholder and shows the selected tab again.
     */
    private boolean firstCome = true;
    /**
     * The radio id that was checked when this fragment was last hidden or lost its view. It stays
     * 0 until then, which matches no case in onClickTabHostChange.
     */
    private int tampID = 0;
    private TextView ll_hengqing_bianji;
    private LinearLayout ll_search;
    private RelativeLayout rl_shouye;
    private LinearLayout ll_hengqing;
    private ImageView iv_search;
    private View v_line;
    private RadioGroup rg_hengqing_shou;
    /**
     * Static, so every instance shares one listener; the last setOnClickTabHostListener call
     * decides who receives tab notifications.
     */
    static OnClickTabHostListener onClickTabHostListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation, when the child manager has already reinstated the earlier tabs
        // under their class-name tags.
        if (savedInstanceState != null) {
            portfolio_zixuanfragment = (Portfolio_ZixuanFragment) restoreTab(portfolio_zixuanfragment);
            portfolio_stockfragment = (Portfolio_StockFragment) restoreTab(portfolio_stockfragment);
            protfolio_globalfragment = (Protfolio_GlobalFragment) restoreTab(protfolio_globalfragment);
            protfolio_commodityfragment = (Protfolio_CommodityFragment) restoreTab(protfolio_commodityfragment);
        }
    }

    /**
     * Looks up a reinstated child by the same tag that switchedFragment uses when adding. If one
     * is found, it is hidden so that nothing shows until the radio selection picks a tab, and it
     * is returned in place of the fresh instance. With no match, the fresh instance is returned
     * unchanged.
     */
    private Fragment restoreTab(Fragment tab) {
        Fragment restored = getChildFragmentManager().findFragmentByTag(tab.getClass().getName());
        if (restored == null) {
            return tab;
        }
        getChildFragmentManager().beginTransaction().hide(restored).commit();
        return restored;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept across view destruction, so the radio group keeps its
        // checked tab when the fragment comes back.
        if (view == null) {
            view = inflater.inflate(R.layout.profoliofragment, null);
        }
        // A view can have only one parent, so it is detached from the previous container before it
        // is returned again.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        Log.i("test", "310==:" + "行情onCreateView!!");
        InitView();
        // Replays the visible notification for the tab saved in onDestroyView; on the first
        // creation tampID is 0 and nothing happens.
        onClickTabHostChange(tampID, true);

        MobclickAgent.onEvent(getActivity(), "PortfolioFragment");
        return view;
    }

    @Override
    public void onPause() {
        Log.i("test", "310==:" + "行情onPause!!");
        MobclickAgent.onPageEnd("PortfolioFragment");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i("test", "310==:" + "行情onResume!!");
        // Needs the views bound in onCreateView; it refreshes colours and the edit button each
        // time the fragment resumes.
        initModeOfDayOrNight();
        showGuChi();
        MobclickAgent.onPageStart("PortfolioFragment");
        super.onResume();

    }

    /**
     * Night mode sets the night backgrounds, gives each of the four radio buttons the night colour
     * selector and its own background drawable, and recolours the edit text. Day mode sets the day
     * selectors and drawables and makes the edit text white. This assumes the group's first four
     * children are RadioButtons.
     */
    public void initModeOfDayOrNight() {
        if (AboutController.getNightModle(getActivity())) {// 夜间模式
            ll_hengqing.setBackgroundColor(0xff1d2228);
            rl_shouye.setBackgroundColor(0xff1d2228);
            RadioButton rb0 = (RadioButton) rg_hengqing_shou.getChildAt(0);
            rb0.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_market_rb_textcolor_night));
            rb0.setBackgroundResource(R.drawable.rb_hengqing_bg1);
            RadioButton rb1 = (RadioButton) rg_hengqing_shou.getChildAt(1);
            rb1.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_market_rb_textcolor_night));
            rb1.setBackgroundResource(R.drawable.rb_hengqing_bg2);
            RadioButton rb2 = (RadioButton) rg_hengqing_shou.getChildAt(2);
            rb2.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_market_rb_textcolor_night));
            rb2.setBackgroundResource(R.drawable.rb_hengqing_bg3);
            RadioButton rb3 = (RadioButton) rg_hengqing_shou.getChildAt(3);
            rb3.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_market_rb_textcolor_night));
            rb3.setBackgroundResource(R.drawable.rb_hengqing_bg4);
            iv_search.setImageResource(R.drawable.sousu);
            v_line.setBackgroundColor(0xff161a20);
            ll_hengqing_bianji.setTextColor(Color.parseColor("#439aff"));
        } else {// 日间模式
            ll_hengqing_bianji.setTextColor(Color.parseColor("#ffffff"));
            ll_hengqing.setBackgroundColor(0xffb92e2e);
            rl_shouye.setBackgroundColor(0xffffffff);
            RadioButton rb0 = (RadioButton) rg_hengqing_shou.getChildAt(0);
            rb0.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_market_rb_textcolor));
            rb0.setBackgroundResource(R.drawable.selector_market_rb0_bg_day);
            RadioButton rb1 = (RadioButton) rg_hengqing_shou.getChildAt(1);
            rb1.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_market_rb_textcolor));
            rb1.setBackgroundResource(R.drawable.selector_market_rb1_bg_day);
            RadioButton rb2 = (RadioButton) rg_hengqing_shou.getChildAt(2);
            rb2.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_market_rb_textcolor));
            rb2.setBackgroundResource(R.drawable.selector_market_rb2_bg_day);
            RadioButton rb3 = (RadioButton) rg_hengqing_shou.getChildAt(3);
            rb3.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_market_rb_textcolor));
            rb3.setBackgroundResource(R.drawable.selector_market_rb3_bg_day);
            iv_search.setImageResource(R.drawable.search_day);
            v_line.setBackgroundColor(0xffb92e2e);
        }
    }

    private void InitView() {
        ll_hengqing_bianji = (TextView) view.findViewById(R.id.ll_hengqing_bianji);
        ll_hengqing_bianji.setOnClickListener(this);
        ll_hengqing_bianji.setVisibility(View.VISIBLE);

        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);

        rl_shouye = (RelativeLayout) view.findViewById(R.id.rl_shouye);

        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        v_line = view.findViewById(R.id.v_line);

        ll_hengqing = (LinearLayout) view.findViewById(R.id.ll_hengqing);

        rg_hengqing_shou = (RadioGroup) view.findViewById(R.id.rg_hengqing_shou);
        // The listener is set before the default check below, so that check fires onCheckedChanged
        // and shows the first tab.
        rg_hengqing_shou.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchedFragment(checkedId);
            }
        });
        // -1 means no button is checked; a reused view keeps its earlier selection and skips this
        // default.
        if (rg_hengqing_shou.getCheckedRadioButtonId() == -1) {
            Log.i("test", "320==:" + rg_hengqing_shou.getCheckedRadioButtonId());
            rg_hengqing_shou.check(R.id.tv_zixuan);
        }

    }

    public interface OnClickTabHostListener {
        void onClickTabHost(int flag, boolean isVisible);
    }

    /***
     * 自身TabHost切换监听事件
     */
    public void onClickTabHostChange(int id, boolean visible) {
        // Maps the tab radio id to the index the listener receives: 0 for tv_zixuan, 1 for
        // tv_gupiao and 3 for tv_shangpin. The tv_quanqiu tab is handled here instead: on show it
        // re-runs switchedFragment if firstCome is set, and on hide it hides the shown child and
        // resets firstCome. For example, hiding this fragment with tv_gupiao checked sends (1,
        // false), and the stock tab hides its sub-list.
        switch (id) {
            case R.id.tv_zixuan:
                if (getOnClickTabHostListener() != null) {
                    if (visible) {
                        getOnClickTabHostListener().onClickTabHost(0, visible);
                    } else {
                        getOnClickTabHostListener().onClickTabHost(0, visible);
                    }
                }
                break;
            case R.id.tv_gupiao:
                if (getOnClickTabHostListener() != null) {
                    if (visible) {
                        getOnClickTabHostListener().onClickTabHost(1, visible);
                    } else {
                        getOnClickTabHostListener().onClickTabHost(1, visible);
                    }
                }
                break;
            case R.id.tv_quanqiu:
                if (visible) {
                    if (firstCome) {
                        switchedFragment(tampID);
                    }
                    if (getOnClickTabHostListener() != null) {
                    }
                } else {
                    // Any exception from this hide transaction is swallowed, and firstCome is
                    // still reset afterwards.
                    try {
                        getChildFragmentManager().beginTransaction().hide(tampFragment).commit();
                    } catch (Exception e) {
                    }
                    firstCome = true;
                    if (getOnClickTabHostListener() != null) {
                    }
                }
                break;
            case R.id.tv_shangpin:
                if (getOnClickTabHostListener() != null) {
                    if (visible) {
                        getOnClickTabHostListener().onClickTabHost(3, visible);
                    } else {
                        getOnClickTabHostListener().onClickTabHost(3, visible);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the radio listener with the newly checked id. For a different child, it hides the
     * current one, then adds the chosen one under its class-name tag the first time or simply
     * shows it afterwards; choosing the same child does nothing. Example: on first creation,
     * tampFragment becomes the placeholder and the tv_zixuan child is added; a later tv_gupiao
     * selection hides that child and adds the stock tab.
     */
    public void switchedFragment(int id) {
        Fragment fragment = null;
        switch (id) {
            case R.id.tv_zixuan:
                fragment = portfolio_zixuanfragment;
                // The new id is already checked at this point, so showGuChi makes the edit button
                // visible.
                showGuChi();
                break;
            case R.id.tv_gupiao:
                fragment = portfolio_stockfragment;
                ll_hengqing_bianji.setVisibility(View.GONE);
                break;
            case R.id.tv_quanqiu:
                fragment = protfolio_globalfragment;
                ll_hengqing_bianji.setVisibility(View.GONE);
                break;
            case R.id.tv_shangpin:
                fragment = protfolio_commodityfragment;
                ll_hengqing_bianji.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // After a reset, the target is compared against the placeholder, so the saved tab counts
        // as different and is shown again even though it was the last one displayed.
        if (firstCome) {
            tampFragment = tampsFragment;
            firstCome = false;
        }
        if (fragment != tampFragment) {
            if (!fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().hide(tampFragment).add(R.id.fragmentlayout, fragment, fragment.getClass().getName()).commit();
            } else {
                getChildFragmentManager().beginTransaction().hide(tampFragment).show(fragment).commit();
            }
            tampFragment = fragment;
        }

    }

    /**
     * The edit button is visible only while tv_zixuan is checked. It is reapplied on resume and
     * unhide because the other tabs set it to GONE.
     */
    public void showGuChi() {
        if (rg_hengqing_shou.getCheckedRadioButtonId() == R.id.tv_zixuan) {
            ll_hengqing_bianji.setVisibility(View.VISIBLE);
        } else {
            ll_hengqing_bianji.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("test", "310==:" + "行情onStop!!");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Saves the checked tab so that the unhide branch notifies the same tab that was
            // hidden.
            tampID = rg_hengqing_shou.getCheckedRadioButtonId();
            onClickTabHostChange(tampID, false);
            MobclickAgent.onPageEnd("PortfolioFragment");
        } else {
            // Unhiding a fragment does not trigger onResume, so the theme, edit button and page
            // tracking are refreshed here instead.
            initModeOfDayOrNight();
            showGuChi();
            MobclickAgent.onPageStart("PortfolioFragment");
            onClickTabHostChange(tampID, true);
            MobclickAgent.onEvent(getActivity(), "PortfolioFragment");
        }
    }

    @Override
    public void onDestroyView() {
        Log.i("test", "310==:" + "行情onDestroyView!!");
        // Saves the checked tab for the replay in onCreateView and tells that tab it is no longer
        // visible.
        tampID = rg_hengqing_shou.getCheckedRadioButtonId();
        onClickTabHostChange(tampID, false);
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_hengqing_bianji:
                intent = new Intent(getActivity(), ZixuanManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search:
                // The search screen opens only when the stored marker, after trimming, equals
                // "wancheng"; otherwise a short toast asks the user to wait.
                boolean isFristFinish = "wancheng".equals(BasicUtils.getBiaoshi(getActivity()).trim());// 是否完成开机初始化
                if (isFristFinish) {
                    intent = new Intent(getActivity(), SerachActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "数据正在初始化，请稍后", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * @param onClickTabHostListener the onClickTabHostListener to set
     */
    public static void setOnClickTabHostListener(OnClickTabHostListener onClickTabHostListener) {
        // Replaces the single static listener used by every instance.
        PortfolioFragment.onClickTabHostListener = onClickTabHostListener;
    }

    /**
     * @return the onClickTabHostListener
     */
    public final OnClickTabHostListener getOnClickTabHostListener() {
        return onClickTabHostListener;
    }

}
