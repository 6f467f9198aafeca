package com.company.hitachi.constant;

public class Constant {
    // The web service answers on this machine (stubs/ holds its stand-in).
    public static final String WS_URL = "http://localhost:8089/";
    public static final String WS_LOGIN = "login";
    public static final String WS_Offers_List = "offers_list";
    public static final String WS_Search = "search";
    public static final String WS_PRODUCT_SEARCH = "product_search";

    public static final String PREFS_NAME = "HitachiPrefs";
    public static final String WS_UserType = "user_type";
}
