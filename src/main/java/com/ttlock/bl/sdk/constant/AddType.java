package com.ttlock.bl.sdk.constant;

//添加方式
public class AddType{
    //锁本机添加
    public static final int ADD_BY_LOCK = 1;
    //通过按键添加
    public static final int ADD_BY_KEYPAD = 2;
}
