/*
 * Caches sign records per baby id in a static map, built once from the private database. Each list
 * is kept newest first, so getLatestSign reads index 0. New signs go to the head of their list and
 * then to the database. When the first load finds nothing, queryByBabyId fetches from the server
 * through SignApi and lets SignQueryCallback read the map again.
 */
package com.dorrario.data.cache;

import com.dorrario.common.application.ApplicationController;
import com.dorrario.data.api.SignApi;
import com.dorrario.data.bean.SignInfo;
import com.dorrario.data.callback.Callback;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignCache {

    /**
     * Package-visible so SignQueryCallback can read it; null means not loaded.
     */
    static HashMap<String, List<SignInfo>> signsByBaby;

    /**
     * 从数据库加载签到数据
     */
    private static void loadSigns() {
        if (signsByBaby == null) {
            signsByBaby = new HashMap<String, List<SignInfo>>();
            List<SignInfo> signs = null;
            try {
                // orderBy with the flag set sorts on createTime descending, which gives the
                // newest-first order that addSign keeps.
                signs = ApplicationController.getInstance().getPrivateDbUtils()
                        .findAll(Selector.from(SignInfo.class).orderBy("createTime", true));
            } catch (DbException e) {
                e.printStackTrace();
            }

            if (signs != null && signs.size() > 0) {
                for (SignInfo sign : signs) {
                    if (signsByBaby.containsKey(sign.getBabyId())) {
                        signsByBaby.get(sign.getBabyId()).add(sign);
                    } else {
                        List<SignInfo> list = new ArrayList<SignInfo>();
                        list.add(sign);
                        signsByBaby.put(sign.getBabyId(), list);
                    }
                }
            }
        }
    }

    /**
     * The server fetch happens only on the first query after a load or clear, and only when the
     * database gave no signs. Otherwise the callback gets the baby's list straight away, or null
     * if that baby has none.
     */
    public static void queryByBabyId(String babyId, Callback callback) {
        if (signsByBaby == null) {
            loadSigns();
            if (signsByBaby.size() == 0) {
                SignApi.fetchSigns(new SignQueryCallback(callback, babyId));
            } else {
                if (callback != null)
                    callback.onResult(signsByBaby.get(babyId));
            }
        } else {
            if (callback != null)
                callback.onResult(signsByBaby.get(babyId));
        }
    }

    public static void addSign(SignInfo sign) {
        if (sign != null) {
            loadSigns();
            if (signsByBaby.containsKey(sign.getBabyId())) {
                // Inserting at index 0 keeps the list newest first.
                signsByBaby.get(sign.getBabyId()).add(0, sign);
            } else {
                List<SignInfo> list = new ArrayList<SignInfo>();
                list.add(sign);
                signsByBaby.put(sign.getBabyId(), list);
            }
            try {
                ApplicationController.getInstance().getPrivateDbUtils().saveOrUpdate(sign);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public static void addSigns(List<SignInfo> signs) {
        if (signs != null && signs.size() != 0) {
            for (SignInfo sign : signs) {
                addSign(sign);
            }
        }
    }

    /**
     * The database delete runs only when the baby already has an entry in the map.
     */
    public static void deleteSign(String babyId, String signId) {
        loadSigns();
        if (babyId != null && signId != null && signsByBaby.containsKey(babyId)) {
            List<SignInfo> signs = signsByBaby.get(babyId);
            for (SignInfo sign : signs) {
                if (signId.equals(sign.getId())) {
                    // Breaking right after the removal stops the for-each loop from touching the
                    // list it just changed.
                    signs.remove(sign);
                    break;
                }
            }
            try {
                ApplicationController.getInstance().getPrivateDbUtils().deleteById(SignInfo.class, signId);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取宝贝最新签到
     */
    public static SignInfo getLatestSign(String babyId) {
        SignInfo sign = null;
        // Does not trigger a load, so it returns null until some other call has filled the map.
        if (babyId != null && signsByBaby != null) {
            if (signsByBaby.containsKey(babyId)) {
                List<SignInfo> signs = signsByBaby.get(babyId);
                if (signs != null && signs.size() > 0)
                    sign = signs.get(0);
            }
        }
        return sign;
    }

    /**
     * Clearing the map before nulling it also empties any reference still held elsewhere.
     */
    public static void clear() {
        if (signsByBaby != null) {
            signsByBaby.clear();
            signsByBaby = null;
        }
    }
}
