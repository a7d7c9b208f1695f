/*
 * Refills a caller's message list from the chat helper and keeps a loaded flag that loadMessages
 * itself never reads or sets.
 */
package com.dorrario.data.cache;

import com.dorrario.sdk.im.ChatHelper;
import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * 消息的缓存
 */
public class MessageCache {
	/**
	 * 标识是否已加载了缓存数据
	 */
	private static boolean loaded = false;

	public static void loadMessages(List<EMMessage> messages, String target) {
		if (messages == null)
			return;
		if (!ChatHelper.getInstance().isLoggedIn())
			return;
		// The list is cleared only after both checks pass, so a call while logged out leaves its
		// contents unchanged.
		messages.clear();
		List<EMMessage> oldMessages = ChatHelper.getInstance().loadMessages(target);
		if (oldMessages != null && oldMessages.size() > 0) {
			messages.addAll(oldMessages);
		}
	}

	public static boolean isLoaded() {
		return loaded;
	}

	public static void setLoaded(boolean loaded) {
		MessageCache.loaded = loaded;
	}
}
