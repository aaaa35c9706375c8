/*
 * Single string constant used as a contact type marker.
 */
package com.obtalor.baseutils.model;

public class ContactType {
    //Enquiry系统留言类型
    public static final String notification = "-111111";
}
