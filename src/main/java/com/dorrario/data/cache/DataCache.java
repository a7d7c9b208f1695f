/*
 * Keeps app data in static fields and local databases: the current user lives in the public
 * database, and babies, helps and leads live in the private database. The user and the baby list
 * are lazy in-memory caches filled on first access; helps and leads are read from the database on
 * every call. babyIds and babies are parallel lists, and each change to a baby updates both lists
 * before writing the row. clearAll deletes the user row, drops both caches and resets the sign,
 * conversation and group caches before the chat logout.
 */
package com.dorrario.data.cache;

import com.dorrario.common.application.ApplicationController;
import com.dorrario.data.bean.BabyInfo;
import com.dorrario.data.bean.HelpInfo;
import com.dorrario.data.bean.LeadInfo;
import com.dorrario.data.bean.UserInfo;
import com.dorrario.sdk.im.ChatHelper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DataCache {

    /**
     * Null means either not yet loaded or no stored user; getCurrentUser retries the database read
     * on each call while it stays null.
     */
    private static UserInfo currentUser;
    /**
     * Kept index-aligned with babies: babyIds.get(i) is the id of babies.get(i), so lookups find
     * the position by id and then read babies at that index.
     */
    private static List<String> babyIds;
    private static List<BabyInfo> babies;

    public static UserInfo getCurrentUser() {
        if (currentUser == null) {
            try {
                // The first row of UserInfo is taken as the current user, so the public table is
                // expected to hold at most one user.
                currentUser = ApplicationController.getInstance().getPublicDbUtils()
                        .findFirst(UserInfo.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return currentUser;
    }

    public static void setCurrentUser(UserInfo value) {
        currentUser = value;
    }
    
    /**
     * Rebuilds both lists when either is null. babyIds is reset to an empty list before the query,
     * so if the query throws it stays empty and babies keeps its earlier value.
     */
    private static void loadBabies(){
        if(babyIds == null || babies == null){
            babyIds = new ArrayList<String>();
            try {
                babies = ApplicationController.getInstance().getPrivateDbUtils().findAll(BabyInfo.class);
                // A null result becomes an empty list so that saveBaby can append to it.
                if(babies == null){
                    babies = new ArrayList<BabyInfo>();
                }
                for(BabyInfo baby : babies){
                    babyIds.add(baby.getId());
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<String> getBabyIds() {
        if (babyIds == null) {
            loadBabies();
        }
        return babyIds;
    }
    
    public static List<BabyInfo> getBabies(){
        if (babies == null) {
            loadBabies();
        }
        return babies;
    }

    public static boolean isLoggedIn() {
        return getCurrentUser() != null;
    }
    
    /**
     * A known id replaces the baby at the same index, e.g. ids [a, b] and saving b overwrites
     * babies[1]; an unknown id is appended to both lists so they stay aligned. The database row is
     * written last, after the nested help.
     */
    public static void saveBaby(BabyInfo baby){
        if (baby != null){
            if(getBabyIds().contains(baby.getId())){
                getBabies().set(getBabyIds().indexOf(baby.getId()), baby);
            }else{
                getBabyIds().add(baby.getId());
                getBabies().add(baby);
            }
            
            // The attached help is written only when its status is 0; helps with any other status
            // are left out.
            if(baby.getHelp() != null && baby.getHelp().getStatus() == 0){
                saveHelp(baby.getHelp());
            }
            
            try {
                ApplicationController.getInstance().getPrivateDbUtils().saveOrUpdate(baby);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Each baby goes through saveBaby, so the cache and the database get one write per element.
     */
    public static void saveBabies(List<BabyInfo> data){
        if(data != null){
            for(BabyInfo baby : data){
                saveBaby(baby);
            }
        }
    }
    
    public static void saveHelp(HelpInfo help){
        if(help != null){
            try {
                ApplicationController.getInstance().getPrivateDbUtils().saveOrUpdate(help);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Writes the whole list in one call and does not touch any in-memory list; a null list does
     * nothing.
     */
    public static void saveHelps(List<HelpInfo> data){
        if(data != null){
            try {
                ApplicationController.getInstance().getPrivateDbUtils().saveOrUpdateAll(data);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void saveLead(LeadInfo lead){
        if(lead != null){
            try {
                ApplicationController.getInstance().getPrivateDbUtils().saveOrUpdate(lead);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void saveLeads(List<LeadInfo> data){
        if(data != null){
            try {
                ApplicationController.getInstance().getPrivateDbUtils().saveOrUpdateAll(data);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The index must be taken while the id is still in babyIds, so babies is trimmed before the id
     * is removed. The row is deleted even when the id was not cached.
     */
    public static void deleteBaby(String babyId){
        if(babyId != null){
            if(getBabyIds().contains(babyId)){
                getBabies().remove(getBabyIds().indexOf(babyId));
                getBabyIds().remove(babyId);
            }
            try {
                ApplicationController.getInstance().getPrivateDbUtils().deleteById(BabyInfo.class, babyId);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns null for an id that is not cached; the first call triggers the lazy load.
     */
    public static BabyInfo getBaby(String babyId){
        return getBabyIds().contains(babyId)?getBabies().get(getBabyIds().indexOf(babyId)):null;
    }
    
    public static List<HelpInfo> getAllHelps(){
        List<HelpInfo> data = null;
        try {
            data = ApplicationController.getInstance().getPrivateDbUtils().findAll(HelpInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }
    
    /**
     * Reads only the id column; returns null rather than an empty list when there are no rows or
     * the query fails.
     */
    public static List<String> getHelpInfoIds(){
        List<String> data = null;
        try {
            List<DbModel> models = ApplicationController.getInstance().getPrivateDbUtils().findDbModelAll(
                    Selector.from(HelpInfo.class).select("id"));
            if(models != null && models.size() > 0){
                data = new ArrayList<String>();
                for(DbModel model : models){
                    data.add(model.getString("id"));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }
    
    public static HelpInfo getHelp(String helpId){
        HelpInfo help = null;
        try {
            help = ApplicationController.getInstance().getPrivateDbUtils().findById(HelpInfo.class, helpId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return help;
    }
    
    /**
     * Returns the first help whose babyId column equals the argument, or null when none matches or
     * the query fails.
     */
    public static HelpInfo getHelpByBabyId(String babyId){
        HelpInfo help = null;
        try {
            help = ApplicationController.getInstance().getPrivateDbUtils().findFirst(
                    Selector.from(HelpInfo.class).where("babyId", "=", babyId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return help;
    }
    
    /**
     * A failed count leaves count at 0, so a database error reads as false, the same as a null id.
     */
    public static boolean hasHelp(String helpId){
        boolean result = false;
        if(helpId != null){
            long count = 0;
            try {
                count = ApplicationController.getInstance().getPrivateDbUtils().count(Selector.from(HelpInfo.class).where("id", "=", helpId));
            } catch (DbException e) {
                e.printStackTrace();
            }
            result = count > 0;
        }
        return result;
    }
    
    public static List<LeadInfo> getAllLeads() {
        List<LeadInfo> data = null;
        try {
            data = ApplicationController.getInstance().getPrivateDbUtils()
                    .findAll(LeadInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }
    
    /**
     * True when the lead table holds at least one row; a failed count gives false.
     */
    public static boolean hasLeads(){
        boolean result = false;
        long count = 0;
        try {
            count = ApplicationController.getInstance().getPrivateDbUtils().count(LeadInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        result = count > 0;
        return result;
    }
    
    public static LeadInfo getLead(String leadId){
        LeadInfo lead = null;
        try {
            lead = ApplicationController.getInstance().getPrivateDbUtils().findById(LeadInfo.class, leadId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return lead;
    }

    public static void deleteHelp(String helpId) {
        if (helpId != null) {
            try {
                ApplicationController.getInstance().getPrivateDbUtils()
                        .deleteById(HelpInfo.class, helpId);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteLead(String leadId) {
        if (leadId != null) {
            try {
                ApplicationController.getInstance().getPrivateDbUtils()
                        .deleteById(LeadInfo.class, leadId);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Reads the field directly instead of calling getCurrentUser, so it returns false until the
     * user has been loaded or set.
     */
    public static boolean isBlacklisted(String otherId){
        if(currentUser != null && currentUser.getBlackIds() != null){
            return currentUser.getBlackIds().contains(otherId);
        }else{
            return false;
        }
    }
    
    /**
     * Runs in a fixed order: the database row is deleted while the field still refers to it, and
     * only then is the field cleared.
     */
    public static void clearAll(){
        try {
            ApplicationController.getInstance().getPublicDbUtils().delete(currentUser);
        } catch (DbException e) {
            e.printStackTrace();
        }
        currentUser = null;
        
        // Clearing before dropping the reference also empties any list a caller still holds from
        // getBabyIds or getBabies.
        if(babyIds != null){
            babyIds.clear();
            babyIds = null;
        }
        if(babies != null){
            babies.clear();
            babies = null;
        }
        // The sign, conversation and group caches are reset with the user data, so nothing from
        // the previous account remains cached.
        ConversationCache.clearCache();
        SignCache.clear();
        GroupCache.reset();
        ChatHelper.getInstance().logout();
    }
}
