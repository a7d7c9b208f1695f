/*
 * Singleton that keeps help items and lead items in memory, each paired with an id list whose
 * positions match the item list. Adding an item with a known id replaces it in place, a new id is
 * appended to both lists, and update replaces only known ids. Getters hand out the live lists, and
 * the clear methods empty each pair together so positions stay aligned.
 */
package com.dorrario.data.cache;

import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.LeadInfo;

import java.util.ArrayList;
import java.util.List;

public class HelpLeadStore {

	/**
	 * 求助扎堆列表
	 */
	private List<String> helpIds = new ArrayList<String>();

	private List<String> leadIds = new ArrayList<String>();

	/**
	 * 求助扎堆列表
	 */
	private List<HelpInfo> helpInfos = new ArrayList<HelpInfo>();

	private List<LeadInfo> leadInfos = new ArrayList<LeadInfo>();

	private static HelpLeadStore instance;

	private HelpLeadStore() {
	}

	public static HelpLeadStore getInstance() {
		if (instance == null) {
			instance = new HelpLeadStore();
		}
		return instance;
	}

	public List<HelpInfo> getHelpInfos() {
		return helpInfos;
	}

	/**
	 * An id not yet stored is ignored; addHelpInfo is the way to insert.
	 */
	public void updateHelpInfo(final HelpInfo helpInfo) {
		if (helpInfo != null && helpIds.contains(helpInfo.getId())) {
			helpInfos.set(helpIds.indexOf(helpInfo.getId()), helpInfo);
		}
	}

	/**
	 * Same rule for leads: only an already stored id is replaced.
	 */
	public void updateLeadInfo(final LeadInfo leadInfo) {
		if (leadInfo != null && leadIds.contains(leadInfo.getId())) {
			leadInfos.set(leadIds.indexOf(leadInfo.getId()), leadInfo);
		}
	}

	public void addHelpInfos(final List<HelpInfo> helpInfos) {
		if (helpInfos != null) {
			for (HelpInfo helpInfo : helpInfos) {
				addHelpInfo(helpInfo);
			}
		}
	}

	/**
	 * With items 3 and 5 stored, adding a new 5 replaces position 1 and adding 9 appends at
	 * position 2.
	 */
	public void addHelpInfo(final HelpInfo helpInfo) {
		if (helpInfo != null) {
			if (helpIds.contains(helpInfo.getId())) {
				helpInfos.set(helpIds.indexOf(helpInfo.getId()), helpInfo);
			} else {
				helpIds.add(helpInfo.getId());
				helpInfos.add(helpInfo);
			}
		}
	}

	public List<LeadInfo> getLeadInfos() {
		return leadInfos;
	}

	public void addLeadInfo(final LeadInfo leadInfo) {
		if (leadInfo != null) {
			if (leadIds.contains(leadInfo.getId())) {
				leadInfos.set(leadIds.indexOf(leadInfo.getId()), leadInfo);
			} else {
				leadIds.add(leadInfo.getId());
				leadInfos.add(leadInfo);
			}
		}
	}

	public void addLeadInfos(final List<LeadInfo> leadInfos) {
		if (leadInfos != null) {
			for (LeadInfo leadInfo : leadInfos) {
				addLeadInfo(leadInfo);
			}
		}
	}

	public void clearHelpInfos() {
		if (helpInfos != null) {
			helpInfos.clear();
		}
		if (helpIds != null) {
			helpIds.clear();
		}
	}

	public void clearLeadInfos() {
		if (leadInfos != null) {
			leadInfos.clear();
		}
		if (leadIds != null) {
			leadIds.clear();
		}
	}

	/**
	 * Empties both pairs at once, the same as calling clearHelpInfos and clearLeadInfos.
	 */
	public void clearAll() {
		if (leadInfos != null) {
			leadInfos.clear();
		}
		if (leadIds != null) {
			leadIds.clear();
		}
		if (helpIds != null) {
			helpIds.clear();
		}
		if (helpInfos != null) {
			helpInfos.clear();
		}
	}
}
