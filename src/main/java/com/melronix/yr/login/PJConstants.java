/*
 * Key names and the preferences file name used with shared preferences; the password-change screen
 * reads and writes USER_PWD in the SHARED_PREFERENCE_NAME file.
 */
package com.melronix.yr.login;

public class PJConstants {
    //SP存储参数的标识
    public static final String GESTURE_KEY = "gesture_key";
    public static final String USERID = "userId";
    public static final String TOKEN = "token";
    public static final String USER_KEY = "userKey";
    public static final String USER_NAME = "userName";
    public static final String USER_SEX = "userSex";
    public static final String USER_CARDID = "userCardId";
    public static final String USER_MOBILE = "userMobile";
    public static final String ID_TOKEN = "idAndToken";
    /**
     * Preferences file name; the password-change screen opens it with MODE_PRIVATE.
     */
    public static final String SHARED_PREFERENCE_NAME = "MobileRemoteMedical";
    public static final String USER_RESULT ="user_result";
    public static final String USER_FILENO ="userfileNo";
    public static final String CITY_NAME ="cityName";
    public static final String CITY_CODE ="cityCode";
    public static final String ONLINE ="online";
    public static final String USER_IS_FIRST_RUN ="userIsFirstRun";
    public static final String USER_ISREALNAME ="user_isrealname";
    public static final String USER_ISOPENSHOP ="user_isopenshop";
    /**
     * Key under which the current login password is kept; it is compared with the entered old
     * password and overwritten after a successful change.
     */
    public static final String USER_PWD ="pwd";
}
