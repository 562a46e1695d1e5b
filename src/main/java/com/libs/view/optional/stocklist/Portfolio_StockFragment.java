/*
 * Shows the stock tab's four sub-lists and switches between them with the parent's hide/add/show
 * and placeholder pattern. Here, though, each child is tagged with its radio id, and every commit
 * allows state loss. While visible, it registers itself as the parent's static tab listener. The
 * parent's index-1 notification, or this fragment's own hide, saves the checked sub-tab and hides
 * its child, and the matching visible call shows that sub-tab again. The two BaseStockListFragment
 * sub-lists are created lazily, with a request type in their arguments.
 */
package com.libs.view.optional.stocklist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.umeng.analytics.MobclickAgent;

/**
 * 股票
 * 
 * @ClassName: Portfolio_StockFragment
 */
public class Portfolio_StockFragment extends BaseFragment implements View.OnClickListener,
		PortfolioFragment.OnClickTabHostListener {
	Fragment fragment = null;
	int mIndex = 0;
	private View view;
	private HuShenFragment huShenFragment = new HuShenFragment();
	private GuZhiListFragment guZhiFragment = new GuZhiListFragment();
	private BaseStockListFragment zhongXiaoBanFragment;
	private BaseStockListFragment chuangYeBanFragment;
	private RadioGroup rg_stock;
	/**
	 * The sub-tab radio id saved on hide; switchedFragment shows it again on the next visible
	 * call.
	 */
	private int tampID = 0;
	/**
	 * A placeholder that is never added. It becomes tampFragment after each hide, so the saved
	 * sub-tab counts as different and is shown again.
	 */
	private Fragment tampsFragment = new Fragment();
	private Fragment tampFragment;
	/**
	 * True until the first switch and after each hide; the visible paths call switchedFragment
	 * only while it is set.
	 */
	private boolean firstCome = true;
	static OnClickTabHostListener onClickTabHostListener;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            tampID = rg_stock.getCheckedRadioButtonId();
            // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
            // state has been saved.
            getChildFragmentManager().beginTransaction().hide(tampFragment).commitAllowingStateLoss();
            firstCome = true;
        } else {
        	MobclickAgent.onEvent(getActivity(),"Portfolio_StockFragment");
            if (firstCome) {
                switchedFragment(tampID);
            }
            // isVisible requires the fragment to be added, not hidden and attached to a window, so
            // only a shown instance takes over the parent's listener.
            if (isVisible()) {
            	PortfolioFragment.setOnClickTabHostListener(this);
                initModeOfDayOrNight();
                    
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        if (isVisible()) {
        	PortfolioFragment.setOnClickTabHostListener(this);
            initModeOfDayOrNight();
            
        }
        super.onResume();
      
    }

	public FragmentTransaction ft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mName = "股票fragment";
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and reused, then detached from its old parent, because a view cannot be
		// added to a second container.
		if (view == null) {
			view = inflater.inflate(R.layout.newstock_layout, null);

		}
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		InitView();
		return view;
	}

	private void InitView() {
		rg_stock = (RadioGroup) view.findViewById(R.id.rg_more);
		rg_stock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switchedFragment(checkedId);
			}
		});

		// Defaults to rb_hu_shen only when nothing is checked; the check fires the listener set
		// just above.
		if (rg_stock.getCheckedRadioButtonId() == -1) {
			rg_stock.check(R.id.rb_hu_shen);
		}
	}

	/**
	 * Gives every child of the group the night or day text selector and background, treating each
	 * child as a RadioButton.
	 */
	public void initModeOfDayOrNight() {
		if (AboutController.getNightModle(getActivity())) {// 夜间模式
			for (int i = 0; i < rg_stock.getChildCount(); i++) {
				RadioButton rb = (RadioButton) rg_stock.getChildAt(i);
				rb.setTextColor(getResources().getColorStateList(R.color.selector_stock_rb_tc_night));
				rb.setBackgroundResource(R.drawable.selector_stock_rb_bg_night);
			}
		} else {// 日间模式
			for (int i = 0; i < rg_stock.getChildCount(); i++) {
				RadioButton rb = (RadioButton) rg_stock.getChildAt(i);
				rb.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_stock_rb_tc_day));
				rb.setBackgroundResource(R.drawable.selector_stock_rb_bg_day);
			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void switchedFragment(int id) {
		Fragment fragment = null;
		switch (id) {
		case R.id.rb_hu_shen:
			fragment = huShenFragment;
			break;
		case R.id.rb_guzhi:
			fragment = guZhiFragment;
			break;
		case R.id.rb_zhongxiaoban:

			// Built on the first selection and kept afterwards, so later switches reuse the same
			// list; its arguments carry UpDown 0 and REQUEST_DATA_ZXP.
			if (zhongXiaoBanFragment == null) {
				Bundle bundle1 = new Bundle();
				bundle1.putInt("UpDown", 0);
				bundle1.putInt("REQUEST_DATA_TYPE", BaseStockListFragment.REQUEST_DATA_ZXP);
				zhongXiaoBanFragment = BaseStockListFragment.newInstance(bundle1);
			}

			fragment = zhongXiaoBanFragment;
			break;
		case R.id.rb_chuanyeban:
			if (chuangYeBanFragment == null) {
				Bundle bundle2 = new Bundle();
				bundle2.putInt("UpDown", 0);
				bundle2.putInt("REQUEST_DATA_TYPE", BaseStockListFragment.REQUEST_DATA_CYB);
				chuangYeBanFragment = BaseStockListFragment.newInstance(bundle2);
			}
			fragment = chuangYeBanFragment;
			break;
		default:
			break;
		}

		// After recreation, the child manager already holds the earlier instance under this tag;
		// using it avoids adding a second copy.
		Fragment restored = getChildFragmentManager().findFragmentByTag(String.valueOf(id));
		if (restored != null) {
			fragment = restored;
		}
		if (firstCome) {
			tampFragment = tampsFragment;
			firstCome = false;
		}
		if (fragment != tampFragment) {
			if (!fragment.isAdded()) {
				getChildFragmentManager().beginTransaction().hide(tampFragment).add(R.id.fl_content_more, fragment, String.valueOf(id)).commitAllowingStateLoss();
			} else {
				getChildFragmentManager().beginTransaction().hide(tampFragment).show(fragment).commitAllowingStateLoss();
			}
			tampFragment = fragment;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * @param onClickTabHostListener the onClickTabHostListener to set
	 */
	public static void setOnClickTabHostListener(OnClickTabHostListener onClickTabHostListener) {
		Portfolio_StockFragment.onClickTabHostListener = onClickTabHostListener;
	}

	/**
	 * @return the onClickTabHostListener
	 */
	public final OnClickTabHostListener getOnClickTabHostListener() {
		return onClickTabHostListener;
	}

	/**
	 * Only index 1, the parent's stock tab, is handled. Example: if the parent is hidden while
	 * rb_guzhi is checked, (1, false) saves rb_guzhi, hides its child and sets firstCome. The
	 * later (1, true) re-registers, reapplies the theme and calls switchedFragment(rb_guzhi),
	 * which shows that sub-list again.
	 */
	@Override
	public void onClickTabHost(int id, boolean visible) {
		switch (id) {
		case 1:
			if (visible) {
				PortfolioFragment.setOnClickTabHostListener(this);
	            initModeOfDayOrNight();
				if (firstCome) {
					switchedFragment(tampID);
				}
			} else {
				tampID = rg_stock.getCheckedRadioButtonId();
				getChildFragmentManager().beginTransaction().hide(tampFragment).commitAllowingStateLoss();
				firstCome = true;
			}
			break;

		default:
			break;
		}
	}

	public interface OnClickTabHostListener {
		void onClickTabHost(int flag, boolean isVisible);
	}

}
