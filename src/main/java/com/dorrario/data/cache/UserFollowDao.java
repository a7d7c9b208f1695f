/*
 * Records follow relations as rows pairing a helpLeadId with a userId in the private database.
 * Both methods act only while DataCache reports a logged-in user: otherwise isFollowing returns
 * false and setFollowing does nothing.
 */
package com.dorrario.data.cache;

import com.dorrario.common.application.ApplicationController;
import com.dorrario.data.bean.UserFollowInfo;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class UserFollowDao {

    /**
     * True when at least one row matches both ids; a failed count leaves count at 0 and gives
     * false.
     */
    public static boolean isFollowing(String helpLeadId, String userId) {
        if (DataCache.isLoggedIn()) {
            long count = 0;
            try {
                count = ApplicationController.getInstance().getPrivateDbUtils().count(
                        Selector.from(UserFollowInfo.class).where("helpLeadId", "=", helpLeadId)
                                .and("userId", "=", userId));
            } catch (DbException e) {
                e.printStackTrace();
            }
            return count > 0;
        }
        return false;
    }

    /**
     * Following inserts a new row without checking for an existing one, so repeated calls can add
     * duplicate rows. Unfollowing deletes every row matching both ids, duplicates included.
     */
    public static void setFollowing(boolean following, String helpLeadId, String userId) {
        if (DataCache.isLoggedIn()) {
            try {
                if (following) {
                    ApplicationController.getInstance().getPrivateDbUtils().save(
                            new UserFollowInfo(helpLeadId, userId));
                } else {
                    ApplicationController.getInstance().getPrivateDbUtils().delete(
                            UserFollowInfo.class, WhereBuilder.b("helpLeadId", "=", helpLeadId)
                                    .and("userId", "=", userId));
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
