package com.ttlock.bl.sdk.constant;

//计数管理类型
public class TimesManageType {

    //计数功能免费使用
    public static final byte FUNCTION_FREE = 1;
    //查询计数
    public static final byte OPERATION_QUERY = 1;
    //添加计数类型
    public static final byte OPERATION_ADD = 2;
    // 清空计数
    public static final byte OPERATION_CLEAR = 4;
}
