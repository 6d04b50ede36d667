/*
 * Application entry point. On process start it initialises shared preferences and publishes the
 * application context and package name through static AppUtils fields. It then generates a fresh
 * random session id, opens the "magookdb" database, builds the DAO session and finally starts the
 * push manager. Other code reads these statics and getDaoSession only after onCreate has run.
 */
package com.raldavan.application;

import android.database.sqlite.SQLiteDatabase;

import com.raldavan.base.BaseApplication;
import com.raldavan.components.push.PushManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.db.DaoSession;
import com.raldavan.db.SchemaDatabase;
import com.raldavan.util.Prefs;

import java.security.SecureRandom;

public class RaldavanApplication extends BaseApplication {
    private final String tag = "coolv";
    private DaoSession daoSession;
    private SQLiteDatabase database;
    private SchemaDatabase schemaDatabase;

    /**
     * Null until initDatabase has run inside onCreate.
     */
    public DaoSession getDaoSession()
    {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before initSession, which reads and writes Prefs.
        Prefs.init(this);

        initAppInfo();
        initSession(); // 初始化session化
        initDatabase();

        PushManager.getInstance().init(this);
    }

    /**
     * 初始化session化
     */
    private void initSession() {
        // A new value on each process start, so every launch gets its own session id. For example,
        // -42 is stored in Prefs as "-42" but published in AppPrefs as "42".
        long randomValue = new SecureRandom().nextLong();
        if (Prefs.contains("sessionid")) {
            Prefs.remove("sessionid");
        }
        Prefs.putString("sessionid", String.valueOf(randomValue));
        AppPrefs.sessionId = String.valueOf(Math.abs(randomValue));
    }

    /**
     * 初始化应用信息
     */
    private void initAppInfo() {
        AppUtils.appContext = this;
        AppUtils.packageName = this.getPackageName();
    }

    /**
     * 初始化数据库
     */
    private void initDatabase() {
        SchemaDatabase.SchemaHelper helper = new SchemaDatabase.SchemaHelper(this, "magookdb", null);
        database = helper.getWritableDatabase();

        schemaDatabase = new SchemaDatabase(database);

        daoSession = schemaDatabase.createSession();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
