/*
 * Caches chat conversations from the private database in two static structures: non-volunteer
 * conversations grouped by info id, and volunteer conversations in a flat list. Both are read from
 * the database lazily on first access and read again after clearCache sets them back to null. Save
 * and update change the in-memory structure and then write the record with saveOrUpdate, while the
 * find and exists methods query the database directly. Unread counts add up the chat helper's
 * per-conversation counts over the cached lists.
 */
package com.dorrario.data.cache;

import com.dorrario.common.application.ApplicationController;
import com.dorrario.common.date.LogUtils;
import com.dorrario.data.bean.ConversationInfo;
import com.dorrario.sdk.im.ChatHelper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 会话的缓存
 */
public class ConversationCache {

	/**
	 * 标识是否已加载了缓存数据
	 */
	private static boolean loaded = false;

	public static boolean isLoaded() {
		return loaded;
	}

	public static void setLoaded(boolean loaded) {
		ConversationCache.loaded = loaded;
	}

	/**
	 * 会话集合，key为信息ID，value为该信息的会话列表
	 */
	private static HashMap<String, List<ConversationInfo>> groupedConversations;

	/**
	 * 小助手会话列表
	 */
	private static List<ConversationInfo> volunteerConversations;

	/**
	 * 获取分组后的会话集合，不包括小助手对话
	 */
	private static HashMap<String, List<ConversationInfo>> getGroupedConversations() {
		// Built once per cache lifetime: a null field triggers the query, and the loaded flag is
		// set only when the query returns a list, not when it throws.
		if (groupedConversations == null) {
			groupedConversations = new HashMap<String, List<ConversationInfo>>();
			try {
				List<ConversationInfo> conversations = ApplicationController.getInstance().getPrivateDbUtils()
						.findAll(Selector.from(ConversationInfo.class).where("volunteer", "=", false));
				if (conversations != null) {
					for (ConversationInfo conversation : conversations) {
						// Groups rows by info id, keeping database order within each group.
						if (groupedConversations.containsKey(conversation.getInfoId())) {
							groupedConversations.get(conversation.getInfoId()).add(conversation);
						} else {
							List<ConversationInfo> temp = new ArrayList<ConversationInfo>();
							temp.add(conversation);
							groupedConversations.put(conversation.getInfoId(), temp);
						}
					}
					ConversationCache.setLoaded(true);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return groupedConversations;
	}

	/**
	 * 统计小助手总的未读消息数
	 */
	public static int countVolunteerUnread() {
		int totalCount = 0;
		// Reads the volunteer list through its lazy getter, so calling this first triggers the
		// database load.
		List<ConversationInfo> conversations = ConversationCache.getVolunteerConversations();
		for (ConversationInfo conversation : conversations) {
			totalCount += ChatHelper.getInstance().getUnreadCount(conversation.getEmName());// 总未读消息数量加上本次会话未读消息数量
		}
		return totalCount;
	}

	/**
	 * 统计除了小助手之外的总的未读消息数
	 */
	public static int countNonVolunteerUnread() {
		int totalCount = 0;
		// Counts only grouped, non-volunteer conversations; for two groups whose conversations
		// have 2 and 3 unread messages, the total is 5.
		Collection<List<ConversationInfo>> conversationLists = ConversationCache.getGroupedConversations().values();
		for (List<ConversationInfo> list : conversationLists) {
			for (ConversationInfo conversation : list) {
				totalCount += ChatHelper.getInstance().getUnreadCount(conversation.getEmName());// 总未读消息数量加上本次会话未读消息数量
			}
		}
		return totalCount;
	}

	/**
	 * 根据信息id查找conversation列表
	 */
	public static List<ConversationInfo> getConversations(final String infoId) {
		// Returns null when no conversation with this info id is cached.
		return getGroupedConversations().get(infoId);
	}

	/**
	 * 获取所有小助手会话列表
	 */
	public static List<ConversationInfo> getVolunteerConversations() {
		if (volunteerConversations == null) {
			try {
				volunteerConversations = ApplicationController.getInstance().getPrivateDbUtils()
						.findAll(Selector.from(ConversationInfo.class).where("volunteer", "=", true));
				// An empty result is stored as an empty list so saveConversation has a list to
				// append to.
				if (volunteerConversations == null) {
					volunteerConversations = new ArrayList<ConversationInfo>();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return volunteerConversations;
	}

	/**
	 * 根据信息id查找所有会话
	 */
	public static List<ConversationInfo> findConversationsByInfoId(final String infoId) {
		// Unlike getConversations, this queries the database on every call and has no volunteer
		// filter, so volunteer rows with the same info id are included.
		List<ConversationInfo> conversations = null;
		try {
			conversations = ApplicationController.getInstance().getPrivateDbUtils()
					.findAll(Selector.from(ConversationInfo.class).where("infoId", "=", infoId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return conversations;
	}

	/**
	 * 保存conversation
	 */
	public static void saveConversation(final ConversationInfo conversation) {
		if (conversation != null) {
			setLoaded(true);
			// The volunteer flag picks the structure; an existing info-id group gets the
			// conversation appended, otherwise a new one-item group is created.
			if (conversation.isVolunteer()) {
				getVolunteerConversations().add(conversation);
			} else {
				if (getGroupedConversations().containsKey(conversation.getInfoId())) {
					getGroupedConversations().get(conversation.getInfoId()).add(conversation);
				} else {
					List<ConversationInfo> temp = new ArrayList<ConversationInfo>();
					temp.add(0, conversation);
					getGroupedConversations().put(conversation.getInfoId(), temp);
				}
			}
			try {
				// A database error is only printed; the in-memory change made above stays.
				ApplicationController.getInstance().getPrivateDbUtils().saveOrUpdate(conversation);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断conversation是否存在
	 */
	public static boolean exists(final String helperId, final String helpId) {
		long count = 0;
		try {
			count = ApplicationController.getInstance().getPrivateDbUtils()
					.count(Selector.from(ConversationInfo.class).where("id", "=", helperId + helpId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count > 0;
	}

	/**
	 * 根据会话id来查询会话
	 */
	public static ConversationInfo findConversationById(final String conversationId) {
		ConversationInfo conversation = null;
		try {
			// Stays null when the query throws.
			conversation = ApplicationController.getInstance().getPrivateDbUtils()
					.findById(ConversationInfo.class, conversationId);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return conversation;
	}

	/**
	 * 修改conversation
	 */
	public static void updateConversation(final ConversationInfo conversation) {
		if (conversation != null) {
			setLoaded(true);
			LogUtils.debug("", "updateConversation   ---   " + conversation.isFollow());
			// i tracks the position of temp in the list being scanned so the match can be replaced
			// in place with set.
			int i = 0;
			// Only an entry with the same id already in the matching cached structure is replaced
			// and written to the database; when none matches, or a non-volunteer's info-id group
			// is absent, nothing is saved.
			if (conversation.isVolunteer()) {
				for (ConversationInfo temp : getVolunteerConversations()) {
					if (conversation.getId().equals(temp.getId())) {
						getVolunteerConversations().set(i, conversation);
						try {
							ApplicationController.getInstance().getPrivateDbUtils().saveOrUpdate(conversation);
						} catch (DbException e) {
							e.printStackTrace();
						}
						break;
					}
					i++;
				}
			} else {
				if (getGroupedConversations().containsKey(conversation.getInfoId())) {
					for (ConversationInfo temp : getGroupedConversations().get(conversation.getInfoId())) {
						if (conversation.getId().equals(temp.getId())) {
							getGroupedConversations().get(conversation.getInfoId()).set(i, conversation);
							LogUtils.debug("", "更新成功   ---   ");
							try {
								ApplicationController.getInstance().getPrivateDbUtils().saveOrUpdate(conversation);
							} catch (DbException e) {
								e.printStackTrace();
							}
							break;
						}
						i++;
					}
				}
			}
		}
	}

	/**
	 * Setting the fields to null makes the next access reload from the database; the loaded flag
	 * is left as it is.
	 */
	public static void clearCache() {
		if (groupedConversations != null) {
			groupedConversations.clear();
			groupedConversations = null;
		}
		if (volunteerConversations != null) {
			volunteerConversations.clear();
			volunteerConversations = null;
		}
	}
}
