// Stand-in for youth banner (com.youth.banner), here because no registry serves it.
package com.youth.banner.listener;

public interface OnBannerListener {

	void OnBannerClick(int position);
}
