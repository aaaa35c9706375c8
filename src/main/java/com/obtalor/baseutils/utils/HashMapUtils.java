/*
 * Converts three profile beans into string maps, one method per bean type, using fixed camelCase
 * keys. A key is added only when the bean's getter returns non-empty text, so blank fields are
 * left out rather than mapped to empty strings. Each bean argument must be non-null, because every
 * method reads from it without a check.
 */
package com.obtalor.baseutils.utils;

import android.text.TextUtils;

import com.obtalor.baseutils.bean.UserProfileHomeBean;
import com.obtalor.baseutils.bean.UserProfileJobBean;
import com.obtalor.baseutils.bean.UserProfileReferenceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 专门存放HashMap转换的类
 */
public class HashMapUtils {

    /**
     * The key names differ from the getter names in places. For example, type_id is stored as
     * "type", title_id as "title" and move_in_date as "moveInDate".
     */
    public static Map<String, String> UserProfileHomeBeanToMap(UserProfileHomeBean homeBean) {
        Map<String, String> resMap = new HashMap<>();
        if (!TextUtils.isEmpty(homeBean.getType_id())){
            resMap.put("type", homeBean.getType_id());
        }
        if (!TextUtils.isEmpty(homeBean.getAddress())){
            resMap.put("address", homeBean.getAddress());
        }
        if (!TextUtils.isEmpty(homeBean.getMove_in_date())){
            resMap.put("moveInDate", homeBean.getMove_in_date());
        }
        if (!TextUtils.isEmpty(homeBean.getLeaving_reason())) {
            resMap.put("leavingReason", homeBean.getLeaving_reason());
        }
        if (!TextUtils.isEmpty(homeBean.getTitle_id())) {
            resMap.put("title", homeBean.getTitle_id());
        }
        if (!TextUtils.isEmpty(homeBean.getFull_name())) {
            resMap.put("fullName", homeBean.getFull_name());
        }
        if (!TextUtils.isEmpty(homeBean.getPhone_number())) {
            resMap.put("phoneNumber", homeBean.getPhone_number());
        }
        if (!TextUtils.isEmpty(homeBean.getEmail())) {
            resMap.put("email", homeBean.getEmail());
        }
        if (!TextUtils.isEmpty(homeBean.getCurrent())) {
            resMap.put("current", homeBean.getCurrent());
        }
        return resMap;
    }

    /**
     * Nine keys are set from plain non-empty checks, and income uses a paired check below. Absent
     * values simply leave their key out of the map.
     */
    public static Map<String, String> UserProfileJobBeanToMap(UserProfileJobBean homeBean) {
        Map<String, String> resMap = new HashMap<>();
        if (!TextUtils.isEmpty(homeBean.getIsEmployed())) {
            resMap.put("isEmployed", homeBean.getIsEmployed());
        }
        if (!TextUtils.isEmpty(homeBean.getCompany_name())) {
            resMap.put("companyName", homeBean.getCompany_name());
        }
        if (!TextUtils.isEmpty(homeBean.getPosition())) {
            resMap.put("position", homeBean.getPosition());
        }
        if (!TextUtils.isEmpty(homeBean.getStart_date())) {
            resMap.put("startDate", homeBean.getStart_date());
        }
        if (!TextUtils.isEmpty(homeBean.getSalary())) {
            resMap.put("salary", homeBean.getSalary());
        }
        if (!TextUtils.isEmpty(homeBean.getSource())) {
            resMap.put("source", homeBean.getSource());
        }
        // Income is added only when both income_id and income are non-empty, but the value stored
        // is income_id.
        if (!TextUtils.isEmpty(homeBean.getIncome_id()) && !TextUtils.isEmpty(homeBean.getIncome())) {
            resMap.put("income", homeBean.getIncome_id());
        }
        if (!TextUtils.isEmpty(homeBean.getReferencer_name())) {
            resMap.put("referencerName", homeBean.getReferencer_name());
        }
        if (!TextUtils.isEmpty(homeBean.getReferencer_phone())) {
            resMap.put("referencerPhone", homeBean.getReferencer_phone());
        }
        if (!TextUtils.isEmpty(homeBean.getReferencer_email())) {
            resMap.put("referencerEmail", homeBean.getReferencer_email());
        }
        if (!TextUtils.isEmpty(homeBean.getReferencer_info())) {
            resMap.put("referencerInfo", homeBean.getReferencer_info());
        }
        return resMap;
    }


    /**
     * Produces at most four keys: name, email, contact and relationship.
     */
    public static Map<String, String> UserProfileReferenceBeanToMap(UserProfileReferenceBean homeBean) {
        Map<String, String> resMap = new HashMap<>();
        if (!TextUtils.isEmpty(homeBean.getName())){
            resMap.put("name", homeBean.getName());
        }
        if (!TextUtils.isEmpty(homeBean.getEmail())){
            resMap.put("email", homeBean.getEmail());
        }
        if (!TextUtils.isEmpty(homeBean.getContact())){
            resMap.put("contact", homeBean.getContact());
        }
        if (!TextUtils.isEmpty(homeBean.getRelationship())) {
            resMap.put("relationship", homeBean.getRelationship());
        }
        return resMap;
    }
}
