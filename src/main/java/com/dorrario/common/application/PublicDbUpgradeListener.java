/*
 * Upgrades the shared public database one version at a time: each call advances oldVersion by one,
 * runs the switch case for that version if any, and recurses until the versions meet; for example,
 * 1 to 2 logs once and then stops at 2, 2.
 */
package com.dorrario.common.application;

import com.dorrario.common.date.LogUtils;
import com.lidroid.xutils.DbUtils;

class PublicDbUpgradeListener implements DbUtils.DbUpgradeListener {
    final ApplicationController controller;

    PublicDbUpgradeListener(ApplicationController controller) {
        this.controller = controller;
    }

    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {

        if (newVersion > oldVersion) {
            LogUtils.debug("公共数据库更新", "oldVersion = " + oldVersion + "& newVersion = " + newVersion);
            oldVersion = oldVersion + 1;
            switch (oldVersion) {

            }

            onUpgrade(db, oldVersion, newVersion);
        }

    }

}
