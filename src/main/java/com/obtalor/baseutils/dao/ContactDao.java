/*
 * Keeps a per-login contact table in LitePal, where each row is keyed by the logged-in user's id
 * plus the contact's id, so every query and update filters on both. Two bean kinds feed it:
 * addContact inserts a new row or, when the pair already exists, hands off to the matching
 * updateContact, and the two updateContactList overloads run that over arrays. Each public method
 * first needs UserConfig to report a login with a non-empty user id, and otherwise returns early
 * (or returns null) without touching the table.
 */
package com.obtalor.baseutils.dao;

import android.text.TextUtils;

import com.obtalor.baseutils.bean.FriendBean;
import com.obtalor.baseutils.bean.MainContactAgentBean;
import com.obtalor.baseutils.db.ContactDB;
import com.obtalor.baseutils.model.UserConfig;

import java.util.List;

import org.litepal.LitePal;

//通讯录联系人
public class ContactDao {

    /**
     * Inserts a row for this contact under the current user. isFriend is not set here, so the
     * column default "0" applies. An existing row is updated in place rather than duplicated.
     */
    public static void addContact(MainContactAgentBean mainContactAgentBean){
        if(mainContactAgentBean ==null || !UserConfig.isLogin() || TextUtils.isEmpty(mainContactAgentBean.getId()) || UserConfig.getLoginBean() ==null || TextUtils.isEmpty(UserConfig.getLoginBean().getId())){
            return;
        }
        // isExistContact reads the login bean without its own null check, so the guard above has
        // to run first.
        if(isExistContact(mainContactAgentBean.getId())){
            updateContact(mainContactAgentBean);
            return;
        }
        ContactDB contactDB = new ContactDB();
        contactDB.setCurrentUserId(UserConfig.getLoginBean().getId());
        contactDB.setContactUserId(mainContactAgentBean.getId());
        contactDB.setContactUserIcon(mainContactAgentBean.getAvatar());
        contactDB.setContactUserName(mainContactAgentBean.getUserName());
        contactDB.setContactUserRemark(mainContactAgentBean.getAlias());
        contactDB.setContactChatId(mainContactAgentBean.getNetease_id());
        contactDB.save();
    }

    /**
     * Looks up a contact by contact user id within the current user's rows. Returns the first
     * match, or null when there is no login, userId is empty or nothing matches.
     */
    public static ContactDB getContact(String userId){
        if(!UserConfig.isLogin() || UserConfig.getLoginBean() ==null || TextUtils.isEmpty(UserConfig.getLoginBean().getId()) || TextUtils.isEmpty(userId)){
            return null;
        }
        List<ContactDB> contactDBList = LitePal.where("currentUserId = ? and contactUserId = ? ",UserConfig.getLoginBean().getId(),userId).find(ContactDB.class);
        if(contactDBList == null || contactDBList.isEmpty()){
            return null;
        }
        return contactDBList.get(0);
    }

    /**
     * Works like getContact but matches contactChatId, the value taken from getNetease_id when the
     * row was saved.
     */
    public static ContactDB getContactFromChatId(String chatId){
        if(!UserConfig.isLogin() || UserConfig.getLoginBean() ==null || TextUtils.isEmpty(UserConfig.getLoginBean().getId()) || TextUtils.isEmpty(chatId)){
            return null;
        }
        List<ContactDB> contactDBList = LitePal.where("currentUserId = ? and contactChatId = ? ",UserConfig.getLoginBean().getId(),chatId).find(ContactDB.class);
        if(contactDBList == null || contactDBList.isEmpty()){
            return null;
        }
        return contactDBList.get(0);
    }

    /**
     * Returns only the current user's rows whose isFriend is "0". That covers rows saved from
     * MainContactAgentBean; rows added from FriendBean carry "1" unless
     * updateContact(MainContactAgentBean) later resets them. Returns null when there is no login.
     */
    public static List<ContactDB> getContactList(){
        if(!UserConfig.isLogin() || UserConfig.getLoginBean() ==null || TextUtils.isEmpty(UserConfig.getLoginBean().getId())){
            return null;
        }
        List<ContactDB> list = LitePal.where("currentUserId = ? and isFriend = ?",UserConfig.getLoginBean().getId(),"0").find(ContactDB.class);
        return list;
    }

    /**
     * Returns false for an empty id; otherwise asks LitePal whether a row exists for the current
     * user and this contact.
     */
    private static boolean  isExistContact(String userId){
        if(TextUtils.isEmpty(userId)){
            return false;
        }
        boolean isExist = LitePal.isExist(ContactDB.class,"currentUserId = ? and contactUserId = ?",UserConfig.getLoginBean().getId(),userId);
        return isExist;
    }
    /**
     * Fills a blank ContactDB with only the fields whose input is non-empty, so LitePal's
     * updateAll writes just those columns and keeps the stored values for the rest. isFriend is
     * always set to "0" here.
     */
    public static void updateContact(MainContactAgentBean mainContactAgentBean){
        if(mainContactAgentBean ==null || !UserConfig.isLogin() || TextUtils.isEmpty(mainContactAgentBean.getId()) || UserConfig.getLoginBean() ==null || TextUtils.isEmpty(UserConfig.getLoginBean().getId())){
            return;
        }
        ContactDB contactDB = new ContactDB();
        if(!TextUtils.isEmpty(mainContactAgentBean.getAvatar())){
            contactDB.setContactUserIcon(mainContactAgentBean.getAvatar());
        }
        if(!TextUtils.isEmpty(mainContactAgentBean.getUserName())){
            contactDB.setContactUserName(mainContactAgentBean.getUserName());
        }
        if(!TextUtils.isEmpty(mainContactAgentBean.getAlias())){
            contactDB.setContactUserRemark(mainContactAgentBean.getAlias());
        }
        if(!TextUtils.isEmpty(mainContactAgentBean.getNetease_id())){
            contactDB.setContactChatId(mainContactAgentBean.getNetease_id());
        }
        contactDB.setIsFriend("0");
        // Updates every row that matches the current user and this contact id. If nothing matches,
        // nothing changes and no row is inserted.
        contactDB.updateAll("currentUserId = ? and contactUserId = ? ", UserConfig.getLoginBean().getId(), mainContactAgentBean.getId());
    }


    /**
     * A null array does nothing. Null entries and entries with an empty id are skipped, and each
     * remaining bean goes through addContact, which inserts or updates.
     */
    public static void updateContactList(MainContactAgentBean[] mainContactAgentBeans){
        if(mainContactAgentBeans ==null){
            return;
        }
        for (MainContactAgentBean mainContactAgentBean : mainContactAgentBeans){
            if(mainContactAgentBean ==null || TextUtils.isEmpty(mainContactAgentBean.getId())){
                continue;
            }
            addContact(mainContactAgentBean);
        }
    }

    /**
     * Same loop as the MainContactAgentBean overload, sent to addContact(FriendBean).
     */
    public static void updateContactList(FriendBean[] friendBeans){
        if(friendBeans ==null){
            return;
        }
        for (FriendBean item : friendBeans){
            if(item ==null || TextUtils.isEmpty(item.getId())){
                continue;
            }
            addContact(item);
        }
    }


    /**
     * Inserts with isFriend "1". The stored name joins first and last name with a tab, so "Ann"
     * and "Lee" become "Ann\tLee". The remark is set only when the bean has a remark with a
     * non-empty alias.
     */
    public static void addContact(FriendBean item){
        if(item ==null || !UserConfig.isLogin() || TextUtils.isEmpty(item.getId()) || UserConfig.getLoginBean() ==null || TextUtils.isEmpty(UserConfig.getLoginBean().getId())){
            return;
        }
        if(isExistContact(item.getId())){
            updateContact(item);
            return;
        }
        ContactDB contactDB = new ContactDB();
        contactDB.setIsFriend("1");
        contactDB.setCurrentUserId(UserConfig.getLoginBean().getId());
        contactDB.setContactUserId(item.getId());
        contactDB.setContactUserIcon(item.getAvatar());
        contactDB.setContactUserName(item.getFirst_name() + "\t" + item.getLast_name());
        if(item.getRemark() !=null &&  !TextUtils.isEmpty(item.getRemark().getAlias())){
            contactDB.setContactUserRemark(item.getRemark().getAlias());
        }
        contactDB.setContactChatId(item.getNetease_id());
        contactDB.save();
    }


    /**
     * Unlike updateContact(MainContactAgentBean), this never sets isFriend, so the stored flag
     * stays as it was.
     */
    public static void updateContact(FriendBean friendBean){
        if(friendBean ==null || !UserConfig.isLogin() || TextUtils.isEmpty(friendBean.getId()) || UserConfig.getLoginBean() ==null || TextUtils.isEmpty(UserConfig.getLoginBean().getId())){
            return;
        }
        ContactDB contactDB = new ContactDB();
        if(!TextUtils.isEmpty(friendBean.getAvatar())){
            contactDB.setContactUserIcon(friendBean.getAvatar());
        }
        // The tab keeps this string non-empty, so the check below always passes and the name
        // column is always written.
        String contactName = friendBean.getFirst_name() + "\t" + friendBean.getLast_name();
        if(!TextUtils.isEmpty(contactName)){
            contactDB.setContactUserName(contactName);
        }
        // The alias is assigned whenever a remark object exists, whatever its content.
        if(friendBean.getRemark()!=null){
            contactDB.setContactUserRemark(friendBean.getRemark().getAlias());
        }
        if(!TextUtils.isEmpty(friendBean.getNetease_id())){
            contactDB.setContactChatId(friendBean.getNetease_id());
        }
        contactDB.updateAll("currentUserId = ? and contactUserId = ? ", UserConfig.getLoginBean().getId(), friendBean.getId());
    }

}
