/*
 * Checks the help store of DataCache under a logged-in user. A help is saved and read back by id,
 * then saved again with a new description and found by its baby id, and finally deleted. The
 * @After hook clears the current user so this static state does not reach other tests.
 */
package com.dorrario.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DataCache keeps helps in the logged-in user's private database. */
@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    @After
    public void logOut() {
        DataCache.setCurrentUser(null);
    }

    @Test
    public void helpSavedFoundUpdatedDeleted() {
        UserInfo user = new UserInfo();
        user.setId("u1");
        // A current user is set first, because the helps are kept for the logged-in user.
        DataCache.setCurrentUser(user);
        HelpInfo help = new HelpInfo();
        help.setId("h1");
        help.setBabyId("b1");
        help.setDescription("走失");
        DataCache.saveHelp(help);
        assertEquals("走失", DataCache.getHelp("h1").getDescription());

        help.setDescription("已找到");
        // Saving the same id a second time must replace the stored description, which the lookup
        // by baby id then returns.
        DataCache.saveHelp(help);
        assertEquals("已找到", DataCache.getHelpByBabyId("b1").getDescription());

        DataCache.deleteHelp("h1");
        assertNull(DataCache.getHelp("h1"));
    }
}
