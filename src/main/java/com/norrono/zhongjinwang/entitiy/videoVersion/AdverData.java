/*
 * A Serializable wrapper holding the list of AdverModel adverts under the key StartPages.
 */
package com.norrono.zhongjinwang.entitiy.videoVersion;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表广告数据（接口 Data 节点）
 */
public class AdverData implements Serializable {

	private List<AdverModel> StartPages;

	public List<AdverModel> getStartPages() {
		return StartPages;
	}

	public void setStartPages(List<AdverModel> startPages) {
		StartPages = startPages;
	}
}
