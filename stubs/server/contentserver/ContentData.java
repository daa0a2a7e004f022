// Part of the stand-in for the app's content server, which can't be had: the data it answers from.
package contentserver;

import java.util.List;
import java.util.Map;

/**
 * The contents of data.json. Field names are the JSON keys. Fields are public so a test can change
 * the data before the app asks (e.g. clear desk, lower update.versionCode).
 */
public class ContentData {

    public List<Catalog> catalogs;
    public List<Game> games;
    public List<Group> desk;
    public List<Group> blocks;
    public List<Topic> topics;
    public List<Map<String, String>> comments;
    public Update update;
    public User user;
    /** "1" = downloads on mobile data allowed without asking. */
    public String wifi;

    public static class Catalog {
        public String CatalogName;
        public String RootID;
        public List<SubClass> subClass;
    }

    public static class SubClass {
        public String CatalogName;
        public String CatalogID;
    }

    /** A game or app. RootID, CatalogName, SmallImg, PreviewImg and Url are added when answering. */
    public static class Game {
        public String ID;
        public String CatalogID;
        public String ResName;
        public String ResVer;
        public String Keys;
        /** Bytes, as text; the served APK has exactly this many. */
        public String ResSize;
        public String ResLanguage;
        public String System;
        public String Excerpt;
        public String Content;
        public String DateAndTime;
        public String UpdateTime;
        /** Downloads; CLICK_URL adds one. */
        public String HitsTotal;
        public String HitsMonth;
        public String HitsWeek;
        public String isHot;
        public String isTop;
        public String isBest;
        public String status;
    }

    /** A desk section or a square block: a name and game IDs in order. */
    public static class Group {
        public String name;
        public List<String> games;
    }

    public static class Topic {
        public String id;
        public String parentid;
        public String name;
        public List<String> games;
    }

    public static class Update {
        public String versionCode;
        public String upgradeinfo;
        /** Served at /apk/&lt;apk&gt;.apk with size bytes. */
        public String apk;
        public String size;
    }

    public static class User {
        public String username;
        public String password;
        /** Icon name under /icon/. */
        public String avatar;
    }
}
