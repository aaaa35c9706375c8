package com.obtalor.baseutils.model;

/**
 * Request codes 4096 to 4100; keep them distinct so returned results are told apart.
 */
public class ActivityResult {
    //选择suburb
    public static final int SUBURB_SELECT = 0x1000;
    //搜索suburb
    public static final int SUBURB_SEARCH = 0x1001;

    //review 选择地址
    public static final int AGENT_REVIEW_ADDRESS = 0x1002;
    //review 编辑
    public static final int AGENT_REVIEW_EDIT = 0x1003;
    //review create
    public static final int AGENT_REVIEW_CREATE = 0x1004;

}
