/*
 * Builds every server endpoint URL by appending a fixed api/ path to one base, read once when the
 * class is initialized.
 */
package com.bradalin.gamebox;

/**
 * Addresses of the content server. The base comes from the JVM system property gamebox.server.
 */
public class NetAddress {
    /**
     * The base must end with '/', since each path is appended without a separator: a base B/ gives
     * B/api/login, while a base B without the slash would give Bapi/login.
     */
    private static final String BASE = System.getProperty("gamebox.server", "http://127.0.0.1:8080/");

    /**
     * All constants are computed from BASE at class initialization, so the property must be set
     * before this class is first used; changing it later has no effect.
     */
    public static final String APPDESK_URL = BASE + "api/appdesk";
    public static final String APPSPECIAL_URL = BASE + "api/appspecial";
    public static final String CATALOG_URL = BASE + "api/catalog";
    public static final String CLICK_URL = BASE + "api/click";
    public static final String COMMENT_LIST_URL = BASE + "api/commentlist";
    public static final String FAIL_LOG_URL = BASE + "api/faillog";
    public static final String FEEDBACK_URL = BASE + "api/feedback";
    public static final String GAME_DETAIL_URL = BASE + "api/gamedetail";
    public static final String GAME_LIST_URL = BASE + "api/gamelist";
    public static final String GET_SPLIST_URL = BASE + "api/splist";
    public static final String INDEX_BLOCK = BASE + "api/indexblock";
    public static final String INDEX_GAME_CLASSIFY_URL = BASE + "api/gameclassify";
    public static final String INDEX_URL = BASE + "api/index";
    public static final String UPDATE_URL = BASE + "api/update";
    public static final String USERINFO_URL = BASE + "api/userinfo";
    public static final String WIFI_STATUS_GET_URL = BASE + "api/wifistatus";
    public static final String ZTLIST_URL = BASE + "api/ztlist";
    public static final String LOGIN_URL = BASE + "api/login";
}
