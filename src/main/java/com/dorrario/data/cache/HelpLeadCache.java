/*
 * Singleton holding three id-keyed lists in memory: help items, a second list of help items kept
 * apart from the first, and lead items. Each list has a parallel id list whose positions match,
 * and adding an existing id replaces the item in place while a new id is appended to both. Getters
 * return the live lists, so callers see later changes.
 */
package com.dorrario.data.cache;

import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.LeadInfo;

import java.util.ArrayList;
import java.util.List;

public class HelpLeadCache {

	/**
	 * 求助扎堆列表
	 */
	private List<String> helpIds = new ArrayList<String>();

	/**
	 * 除去护工登录状态下，帮助我的求助列表
	 */
	private List<String> otherHelpIds = new ArrayList<String>();

	private List<String> leadIds = new ArrayList<String>();

	/**
	 * 求助扎堆列表
	 */
	private List<HelpInfo> helpInfos = new ArrayList<HelpInfo>();

	/**
	 * 除去护工登录状态下，帮助我的求助列表
	 */
	private List<HelpInfo> otherHelpInfos = new ArrayList<HelpInfo>();

	private List<LeadInfo> leadInfos = new ArrayList<LeadInfo>();

	/**
	 * Created lazily by getInstance and never reset by this class.
	 */
	private static HelpLeadCache instance;

	private HelpLeadCache() {
	}

	public static HelpLeadCache getInstance() {
		if (instance == null) {
			instance = new HelpLeadCache();
		}
		return instance;
	}

	public List<HelpInfo> getHelpInfos() {
		return helpInfos;
	}

	/**
	 * Replaces the item in whichever of the two help lists already holds its id, possibly both; an
	 * unknown id is ignored rather than added.
	 */
	public void updateHelpInfo(final HelpInfo helpInfo) {
		if (helpInfo != null) {
			if (helpIds.contains(helpInfo.getId())) {
				helpInfos.set(helpIds.indexOf(helpInfo.getId()), helpInfo);
			}
			if (otherHelpIds.contains(helpInfo.getId())) {
				otherHelpInfos.set(otherHelpIds.indexOf(helpInfo.getId()), helpInfo);
			}
		}
	}

	public void updateLeadInfo(final LeadInfo leadInfo) {
		if (leadInfo != null && leadIds.contains(leadInfo.getId())) {
			leadInfos.set(leadIds.indexOf(leadInfo.getId()), leadInfo);
		}
	}

	/**
	 * Touches only the first help list; for example adding ids 7, 8 then 7 again leaves two items
	 * with the newer 7 first.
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

	public void addHelpInfos(final List<HelpInfo> helpInfos) {
		if (helpInfos != null) {
			for (HelpInfo helpInfo : helpInfos) {
				addHelpInfo(helpInfo);
			}
		}
	}

	public List<HelpInfo> getOtherHelpInfos() {
		return otherHelpInfos;
	}

	/**
	 * Same replace-or-append rule as addHelpInfo, but on the second help list, so the same id may
	 * sit in both lists independently.
	 */
	public void addOtherHelpInfo(final HelpInfo helpInfo) {
		if (helpInfo != null) {
			if (otherHelpIds.contains(helpInfo.getId())) {
				otherHelpInfos.set(otherHelpIds.indexOf(helpInfo.getId()), helpInfo);
			} else {
				otherHelpIds.add(helpInfo.getId());
				otherHelpInfos.add(helpInfo);
			}
		}
	}

	public void addOtherHelpInfos(final List<HelpInfo> helpInfos) {
		if (helpInfos != null) {
			for (HelpInfo helpInfo : helpInfos) {
				addOtherHelpInfo(helpInfo);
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

	/**
	 * Each clear empties an id list and its item list together, keeping their positions aligned
	 * for later lookups.
	 */
	public void clearHelpInfos() {
		if (helpIds != null) {
			helpIds.clear();
		}
		if (helpInfos != null) {
			helpInfos.clear();
		}
	}

	public void clearOtherHelpInfos() {
		if (otherHelpIds != null) {
			otherHelpIds.clear();
		}
		if (otherHelpInfos != null) {
			otherHelpInfos.clear();
		}
	}

	public void clearLeadInfos() {
		if (leadIds != null) {
			leadIds.clear();
		}
		if (leadInfos != null) {
			leadInfos.clear();
		}
	}
}
