/*
 * Holds app-wide state in two forms: public static fields live only for the process (session,
 * current user, bonus settings, current magazine), while the getter and setter pairs read and
 * write named keys through Prefs so the values persist. classContext links both: setClassContext
 * writes the field and a JSON copy, and getClassContext reloads the field from that copy. Server
 * addresses are read under the names in the server constants and default to an empty string when
 * nothing is stored. The user hash and token combine the stored name or id with the stored
 * challenge code.
 */
package com.raldavan.config;

import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.raldavan.apputils.resHash.hashjni;
import com.raldavan.db.model.BuypackageItemModel;
import com.raldavan.db.model.ClassContextItemModel;
import com.raldavan.model.BonusSettingModel;
import com.raldavan.model.UserModel;
import com.raldavan.util.Prefs;
import com.umeng.message.entity.UMessage;

import java.util.List;

/**
 * 应用的运行状态与本地保存的配置(用户,服务器地址,阅读状态等).
 * 保存的值都经过 Prefs 存取.
 */
public final class AppPrefs {

    /**
     * 机构标识 {orgid}
     */
    private static final String ORG_ID = "raldavan";

    /**
     * 刊物是否有新期的标志前缀,后接刊物id
     */
    public static final String MAGAZINE_TAG_KEY = "magazine_tag_";

    // 服务器地址,名称与 server.json / init 返回的名称一致
    private static final String BUSINESS_SERVER = "businessServer";
    private static final String BUSINESS_CACHE_SERVER = "businesscacheServer";
    private static final String IDS_SERVER = "idsServer";
    private static final String PURCHASE_SERVER = "purchaseServer";
    private static final String LOG_SERVER = "logServer";
    private static final String PAGE_SERVER = "pageServer";
    private static final String SHARE_SERVER = "shareServer";
    private static final String URL_SERVER = "urlServer";

    /**
     * 本次进程的会话id
     */
    public static String sessionId;
    /**
     * 初始化流程已完成
     */
    public static boolean initFinished = false;
    /**
     * 初始化完成前点击的推送消息
     */
    public static UMessage pushMessage;
    /**
     * 当前的刊物(单刊/扫码版)
     */
    public static ClassContextItemModel classContext;
    /**
     * 红包开关 "enablebonus", 1 为开启
     */
    public static int bonusStatus = 0;
    /**
     * 开关 "update2magook"
     */
    public static boolean enabledFlag = false;
    public static BonusSettingModel bonusSettings;
    public static List<BuypackageItemModel> buyPackages;
    public static UserModel currentUser;
    /**
     * One shared instance serves both getUserHash and getUserToken.
     */
    public static hashjni hashJni = new hashjni();
    /**
     * 刊物id -> 选中的年份位置
     */
    public static SparseIntArray selectedYearPositions = new SparseIntArray();

    private AppPrefs() {
    }

    public static String getSessionId() {
        return sessionId;
    }

    // ---------------- 用户 ----------------

    public static void setLogined(boolean logined) {
        // Only this flag changes; the user id, name and challenge code are stored under their own
        // keys and stay as they are.
        Prefs.putBoolean("islogined", logined);
    }

    public static boolean isLoggedIn() {
        return Prefs.getBoolean("islogined", false);
    }

    public static void setUserId(int userId) {
        Prefs.putInt("userid", userId);
    }

    public static int getUserId() {
        // Returns 0 when no id is stored; getUserToken and setRoleValue(magazineId, enddate) then
        // use 0 as the user.
        return Prefs.getInt("userid", 0);
    }

    /**
     * 用户名与 challengecode 的哈希
     */
    public static String getUserHash() {
        // Reads name and challenge code again on each call, so a later setChallengeCode changes
        // the result.
        return hashJni.userhash(getUserName(), getChallengeCode());
    }

    /**
     * 用户id与 challengecode 的哈希
     */
    public static String getUserToken() {
        // Hashes the decimal text of the user id, e.g. id 42 is passed as "42", with the same
        // challenge code as getUserHash.
        return hashJni.userhash(String.valueOf(getUserId()), getChallengeCode());
    }

    public static String getUserName() {
        return Prefs.getString("userName", "");
    }

    public static String getNickname() {
        return Prefs.getString("nickname", "");
    }

    public static void setNickname(String nickname) {
        Prefs.putString("nickname", nickname);
    }

    public static String getEmail() {
        return Prefs.getString("email", "");
    }

    public static void setEmail(String email) {
        Prefs.putString("email", email);
    }

    public static int getSex() {
        try {
            // Sex is stored as text; a stored value that is not a number, e.g. "male", reads as 0
            // instead of throwing.
            return Integer.parseInt(Prefs.getString("sex", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setSex(int sex) {
        Prefs.putString("sex", String.valueOf(sex));
    }

    public static boolean isSuperVip() {
        // Only the stored value 1 counts; 0, 2 or any other value gives false.
        return Prefs.getInt("supervip", 0) == 1;
    }

    public static void setSuperVip(int superVip) {
        Prefs.putInt("supervip", superVip);
    }

    /**
     * 用户对刊物的阅读权限截止时间(秒)
     */
    public static int getRoleValue(int userId, int magazineId) {
        // The key joins user and magazine, e.g. user 7 and magazine 12 give "role_7_12"; 0 is
        // returned when nothing is stored.
        return Prefs.getInt("role_" + userId + "_" + magazineId, 0);
    }

    public static void setRoleValue(int magazineId, int enddate) {
        // Uses the currently stored user id, so after a login setUserId must run first or the
        // value is written under the previous id (0 if none).
        setRoleValue(getUserId(), magazineId, enddate);
    }

    public static void setRoleValue(int userId, int magazineId, int enddate) {
        Prefs.putInt("role_" + userId + "_" + magazineId, enddate);
    }

    public static void setStartValue(int magazineId, int startdate) {
        // Same key shape as the role values, with the start_ prefix, e.g. "start_7_12".
        Prefs.putInt("start_" + getUserId() + "_" + magazineId, startdate);
    }

    // ---------------- 服务器配置 ----------------

    public static String getChallengeCode() {
        return Prefs.getString("challengecode", "");
    }

    public static void setChallengeCode(String challengeCode) {
        Prefs.putString("challengecode", challengeCode);
    }

    public static int getDeviceId() {
        return Prefs.getInt("deviceid", 0);
    }

    public static void setDeviceId(int deviceId) {
        Prefs.putInt("deviceid", deviceId);
    }

    public static String getBusinessUrl() {
        return Prefs.getString(BUSINESS_SERVER, "");
    }

    public static String getBusinessCacheUrl() {
        return Prefs.getString(BUSINESS_CACHE_SERVER, "");
    }

    public static String getIdsUrl() {
        return Prefs.getString(IDS_SERVER, "");
    }

    public static String getPurchaseUrl() {
        return Prefs.getString(PURCHASE_SERVER, "");
    }

    public static String getLogUrl() {
        return Prefs.getString(LOG_SERVER, "");
    }

    public static String getPageUrl() {
        return Prefs.getString(PAGE_SERVER, "");
    }

    public static String getShare() {
        return Prefs.getString(SHARE_SERVER, "");
    }

    public static String getUrlBase() {
        return Prefs.getString(URL_SERVER, "");
    }

    public static String getOrgId() {
        return ORG_ID;
    }

    public static String getPlatformCode() {
        // Platform code as text, "2" for android.
        return String.valueOf(AppUtils.CLIENT_PLATFORM);
    }

    public static int getApiTypeId() {
        return AppUtils.getApiTypeId();
    }

    // ---------------- 应用状态 ----------------

    public static boolean isGuideShown() {
        return Prefs.getBoolean("guide_shown", false);
    }

    /**
     * 引导页已显示
     */
    public static void setGuideShown(boolean shown) {
        Prefs.putBoolean("guide_shown", shown);
    }

    /**
     * 读出保存的当前刊物到 classContext
     */
    public static ClassContextItemModel getClassContext() {
        String json = Prefs.getString("class_context", "");
        // With no stored JSON the field is returned as it is, not reset to null.
        if (json.length() > 0) {
            // Each call parses a new object into the field, so a reference from an earlier call is
            // no longer the same object as classContext.
            classContext = new Gson().fromJson(json, ClassContextItemModel.class);
        }
        return classContext;
    }

    public static void setClassContext(ClassContextItemModel model) {
        classContext = model;
        // null is stored as an empty string, which getClassContext treats as nothing stored.
        Prefs.putString("class_context", model == null ? "" : new Gson().toJson(model));
    }

    /**
     * @return 期刊上次阅读的页,没有时为null
     */
    public static Integer getSavedPage(int issueId) {
        // Checks the key first so a saved page 0 can be told apart from no saved page.
        if (!Prefs.contains("issue_page_" + issueId)) {
            return null;
        }
        return Prefs.getInt("issue_page_" + issueId, 0);
    }

    public static void setSavedPage(int issueId, int page) {
        Prefs.putInt("issue_page_" + issueId, page);
    }

    /**
     * @return 上次刷新的时间(毫秒),没有时为""
     */
    public static String getRefreshTime(String key) {
        return Prefs.getString("refresh_time_" + key, "");
    }

    public static void setRefreshTimeNow(String key) {
        // Stores the current epoch milliseconds as text; getRefreshTime returns an empty string
        // until this has run once for the key.
        Prefs.putString("refresh_time_" + key, String.valueOf(System.currentTimeMillis()));
    }

    public static String getSearchHistory() {
        return Prefs.getString("search_history", "");
    }

    public static void setSearchHistory(String history) {
        Prefs.putString("search_history", history);
    }

    public static String getTypeJson() {
        return Prefs.getString("type_json", "");
    }

    public static void setTypeJson(String json) {
        Prefs.putString("type_json", json);
    }

    public static boolean isReaderLandscape() {
        return Prefs.getBoolean("reader_landscape", false);
    }

    public static void setReaderLandscape(boolean landscape) {
        Prefs.putBoolean("reader_landscape", landscape);
    }
}
