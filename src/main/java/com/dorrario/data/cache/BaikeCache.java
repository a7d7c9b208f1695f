/*
 * Keeps an in-memory list of BaikeInfo in insertion order, found by id through a parallel id list
 * in which each id sits at the same position as its item.
 */
package com.dorrario.data.cache;

import com.dorrario.data.bean.BaikeInfo;

import java.util.ArrayList;
import java.util.List;

public class BaikeCache {

	/**
	 * 护理百科列表
	 */
	private List<BaikeInfo> baikeInfos = new ArrayList<BaikeInfo>();

	private List<String> baikeIds = new ArrayList<String>();

	public List<BaikeInfo> getBaikeInfos() {
		return baikeInfos;
	}

	public BaikeInfo getBaikeInfo(String id) {
		BaikeInfo info = null;
		if (baikeIds.contains(id)) {
			info = baikeInfos.get(baikeIds.indexOf(id));
		}
		return info;
	}

	public void updateBaikeInfo(final BaikeInfo baikeInfo) {
		if (baikeInfo != null && baikeIds.contains(baikeInfo.getId())) {
			baikeInfos.set(baikeIds.indexOf(baikeInfo.getId()), baikeInfo);
		}
	}

	public void addBaikeInfos(final List<BaikeInfo> baikeInfos) {
		if (baikeInfos != null) {
			for (BaikeInfo baikeInfo : baikeInfos) {
				addBaikeInfo(baikeInfo);
			}
		}
	}

	/**
	 * A known id replaces the item in place, so adding A(id 1), B(id 2), then A2(id 1) leaves [A2,
	 * B]; a new id is appended to both lists together to keep positions aligned.
	 */
	public void addBaikeInfo(final BaikeInfo baikeInfo) {
		if (baikeInfo != null) {
			if (baikeIds.contains(baikeInfo.getId())) {
				updateBaikeInfo(baikeInfo);
			} else {
				baikeIds.add(baikeInfo.getId());
				baikeInfos.add(baikeInfo);
			}
		}
	}

	public void clearBaikeInfos() {
		if (baikeInfos != null) {
			baikeInfos.clear();
		}
		if (baikeIds != null) {
			baikeIds.clear();
		}
	}
}
