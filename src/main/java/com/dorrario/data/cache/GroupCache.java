package com.dorrario.data.cache;

import com.dorrario.common.application.ApplicationController;
import com.dorrario.data.bean.GroupInfo;
import com.dorrario.data.bean.MemberInfo;
import com.dorrario.bus.event.GroupUpdateEvent;
import de.greenrobot.event.EventBus;
import com.dorrario.sdk.im.ChatHelper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Static cache of the user's groups. The mark 0 group is kept apart as personalGroup. groups and
 * groupIds run in parallel, index for index. Mark 5 groups count toward topGroupCount and mark 1
 * groups toward pinnedGroupCount.
 */
public class GroupCache {
	/** 菊群 */
	private static GroupInfo personalGroup;
	/** 菊群以外的其它群 */
	private static List<GroupInfo> groups;
	/** 群ID集合，避免遍历 */
	private static List<String> groupIds;
	/** 置顶群数量 */
	private static int topGroupCount = 0;
	/** 钉住群数量 */
	private static int pinnedGroupCount = 0;

	/** 总未读消息数 */
	private static int totalUnreadCount;

	public static int getTopGroupCount() {
		return topGroupCount;
	}

	public static int getPinnedGroupCount() {
		return pinnedGroupCount;
	}

	private static void initLists() {
		if (groupIds == null) {
			groupIds = new ArrayList<String>();
		}
		if (groups == null) {
			groups = new ArrayList<GroupInfo>();
		}
	}

	/**
	 * 从本地缓存加载群数据
	 */
	public static List<GroupInfo> getGroups() {
		// Returns null while logged out, so callers that iterate the result must check login
		// first.
		if (!DataCache.isLoggedIn()) { // 如果未登录过，则返回空
			return null;
		}
		// Loaded only once. Mark 0 rows are excluded because that group lives in personalGroup.
		// The counters are added to here, not reset, so they start from zero only on a first load
		// or after reset().
		if (groups == null) {
			try {
				groups = ApplicationController
						.getInstance()
						.getPrivateDbUtils()
						.findAll(
								Selector.from(GroupInfo.class)
										.where("mark", "!=", 0)
										.orderBy("mark"));
				initLists();
				for (GroupInfo group : groups) {
					groupIds.add(group.getId());
					if (group.getMark() == 5) { // 置顶群
						topGroupCount++;
					} else if (group.getMark() == 1) { // 钉住的群
						pinnedGroupCount++;
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return groups;
	}

	/**
	 * 获取个人群信息
	 */
	public static GroupInfo getPersonalGroup() {
		if (!DataCache.isLoggedIn()) {
			return null;
		}
		// If no row exists, personalGroup stays null and the database is queried again on every
		// call.
		if (personalGroup == null) {
			try {
				personalGroup = ApplicationController
						.getInstance()
						.getPrivateDbUtils()
						.findFirst(
								Selector.from(GroupInfo.class).where("mark",
										"=", 0));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return personalGroup;
	}

	/**
	 * Requires the lists to exist, which means getGroups() must already have run while logged in.
	 * A mark 0 group goes to updatePersonalGroup instead.
	 */
	public static void saveGroup(final GroupInfo group) {
		if (group != null) {
			if (group.getMark() == 0) {
				updatePersonalGroup(group);
			} else {
				if (groupIds.contains(group.getId())) {
					// 当前群已经存在
					GroupInfo cacheGroup = groups.get(groupIds.indexOf(group
							.getId()));
					// The unread count and animation flag are copied from the cached copy so they
					// survive the replacement.
					group.setUnreadMsgCount(cacheGroup.getUnreadMsgCount());
					group.setStartAnim(cacheGroup.isStartAnim());
					// A changed mark moves the group. It is removed, which also deletes its row,
					// and then saved again as new, which inserts it at the position for its new
					// mark and writes the row.
					if (group.getMark() != cacheGroup.getMark()) {
						// 只有当状态改变时才需要修改列表顺序，其它情况不变
						removeGroup(cacheGroup);
						saveGroup(group);
						return;
					} else {
						groups.set(groupIds.indexOf(group.getId()), group);
					}
				} else {
					// New mark 5 groups go to the front. New mark 1 groups go right after the top
					// block, e.g. at index 2 when topGroupCount is 2. Other marks are written to
					// the database but not cached.
					if (group.getMark() == 5) { // 新增置顶群
						groupIds.add(0, group.getId());
						groups.add(0, group);
						topGroupCount++;
					} else if (group.getMark() == 1) { // 新增钉住的群
						groupIds.add(topGroupCount, group.getId());
						groups.add(topGroupCount, group);
						pinnedGroupCount++;
					}
				}
			}
			try {
				ApplicationController.getInstance().getPrivateDbUtils()
						.saveOrUpdate(group);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新菊群
	 */
	public static void updatePersonalGroup(final GroupInfo group) {
		if (group != null) {
			// Carries the current personal group's unread count over to the replacement so the
			// count is not lost.
			if(getPersonalGroup() != null){
				group.setUnreadMsgCount(getPersonalGroup().getUnreadMsgCount());
			}
			personalGroup = group;
			EventBus.getDefault().post(new GroupUpdateEvent());
			try {
				ApplicationController.getInstance().getPrivateDbUtils()
						.saveOrUpdate(group);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	public static void saveGroups(final List<GroupInfo> groups) {
		if (groups != null) {
			for (GroupInfo group : groups) {
				saveGroup(group);
			}
		}
	}

	public static void removeGroup(final GroupInfo group) {
		if (group != null) {
			removeGroupById(group.getId());
		}
	}

	/**
	 * 根据群ID删除群
	 */
	public static void removeGroupById(String id) {
		// The database row is deleted even when the id is not cached.
		if (id != null) {
			if (groupIds.contains(id)) {
				GroupInfo cacheGroup = groups.get(groupIds.indexOf(id));
				groups.remove(cacheGroup);
				groupIds.remove(id);
				// The counter to decrement follows the cached copy's mark, not the caller's
				// object.
				if (cacheGroup.getMark() == 5) {
					topGroupCount--;
				} else if (cacheGroup.getMark() == 1) {
					pinnedGroupCount--;
				}
			}
			try {
				ApplicationController.getInstance().getPrivateDbUtils()
						.deleteById(GroupInfo.class, id);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	public static void removeGroups(final List<GroupInfo> groups) {
		if (groups != null) {
			for (GroupInfo group : groups) {
				removeGroup(group);
			}
		}
	}

	public static void refreshUnreadCount() {
		if (!DataCache.isLoggedIn()) {
			return;
		}
		// Rebuilt from the chat client's per-group counts. Groups without an emGroupId add
		// nothing.
		totalUnreadCount = 0;
		if (getPersonalGroup() != null && getPersonalGroup().getEmGroupId() != null) {
			int unreadMsgCount = ChatHelper.getInstance().getUnreadCount(getPersonalGroup().getEmGroupId());
			getPersonalGroup().setUnreadMsgCount(unreadMsgCount);
			totalUnreadCount += unreadMsgCount;
		}
		for (GroupInfo groupInfo : getGroups()) {
			if (groupInfo.getEmGroupId() != null) {
				int unreadMsgCount = ChatHelper.getInstance().getUnreadCount(groupInfo.getEmGroupId());
				groupInfo.setUnreadMsgCount(unreadMsgCount);// 未读消息数量
				totalUnreadCount += unreadMsgCount;// 总未读消息数量加上本次会话未读消息数量
			}
		}
	}

	/**
	 * 设置某个群的未读计数为0，并相应减少总未读数
	 */
	public static void clearUnreadCount(String emGroupId) {
		if (emGroupId != null) {
			GroupInfo group = findGroupByEmId(emGroupId);
			if (group != null) {
				// Example: total 7 and a group showing 3 leaves a total of 4. This relies on the
				// group's stored count being what was added to the total.
				totalUnreadCount = totalUnreadCount - group.getUnreadMsgCount();
				group.setUnreadMsgCount(0);
			}
		}
	}

	public static int getTotalUnreadCount() {
		return totalUnreadCount;
	}

	/**
	 * 查找群
	 */
	public static GroupInfo findGroupById(final String groupId) {
		if (groupId == null) {
			return null;
		}
		// The personal group is checked first because getGroups never contains it.
		if (getPersonalGroup() != null && groupId.equals(getPersonalGroup().getId())) {
			return getPersonalGroup();
		}
		for (GroupInfo group : getGroups()) {
			if (groupId.equals(group.getId())) {
				return group;
			}
		}
		return null;
	}

	/**
	 * 根据环信groupId来查找群信息
	 */
	private static GroupInfo findGroupByEmId(String emGroupId) {
		if (emGroupId == null) {
			return null;
		}
		if (getPersonalGroup() != null && emGroupId.equals(getPersonalGroup().getEmGroupId())) {
			return getPersonalGroup();
		}
		for (GroupInfo group : getGroups()) {
			if (emGroupId.equals(group.getEmGroupId())) {
				return group;
			}
		}
		return null;
	}

	/**
	 * 根据环信groupId来删除群信息
	 */
	public static void removeGroupByEmId(String emGroupId) {
		if (emGroupId == null) {
			return;
		}
		// Only the first group with a matching emGroupId is removed. The personal group is not
		// searched.
		for (GroupInfo group : getGroups()) {
			if (emGroupId.equals(group.getEmGroupId())) {
				removeGroup(group);
				return;
			}
		}
	}

	/**
	 * 判断用户是否有环信群
	 */
	public static boolean hasEmGroup() {
		return getPersonalGroup() != null && getPersonalGroup().getEmGroupId() != null;
	}

	/**
	 * 判断用户是否是群主
	 */
	public static boolean isOwner(final String emGroupId, final String userId) {
		if (emGroupId == null || userId == null) {
			return false;
		}
		GroupInfo group = findGroupByEmId(emGroupId);
		return group != null ? userId.equals(group.getOwnerId()) : false;
	}

	/**
	 * 查找群成员
	 */
	public static MemberInfo findMember(final String emGroupId, final String userId) {
		if (emGroupId == null || userId == null) {
			return null;
		}
		GroupInfo group = findGroupByEmId(emGroupId);
		if (group != null) {
			List<MemberInfo> members = group.getMembersList();
			if (members != null && members.size() > 0) {
				for (MemberInfo member : members) {
					if (userId.equals(member.getUserId())) {
						return member;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 释放数据
	 */
	public static void reset() {
		// The lists are set to null so the next getGroups reloads from the database, with the
		// counters back at zero.
		personalGroup = null;
		topGroupCount = 0;
		pinnedGroupCount = 0;
		totalUnreadCount = 0;
		if (groupIds != null) {
			groupIds.clear();
			groupIds = null;
		}
		if (groups != null) {
			groups.clear();
			groups = null;
		}
	}
}
