/*
 * Runs app startup as a chain of asynchronous callbacks. init registers for push, then
 * loadLocalData fetches the server list. The callback objects then decide whether loadUserData,
 * loadPayInfo or onInitFinished runs next. Each callback holds this singleton and calls its
 * package-private steps, which fixes their order. onInitFinished sets AppPrefs.initFinished before
 * telling the listener whether the server path succeeded.
 */
package com.raldavan.components;

import android.content.Context;

import com.raldavan.business.BusinessApi;
import com.raldavan.config.AppPrefs;
import com.raldavan.config.AppUtils;
import com.raldavan.library.umeng.UmengPushRegistrar;

/**
 * app的初始化的流程管理
 */
public class AppInitManager {

    private static AppInitManager instance;
    private InitListener initListener;

    private AppInitManager() {
    }

    /**
     * Creates the single instance lazily; the method is synchronized so concurrent first calls
     * share one object.
     */
    public static synchronized AppInitManager getInstance() {
        if (instance == null) {
            instance = new AppInitManager();
        }
        return instance;
    }

    void onInitFinished(boolean isSuccess){
        //记录初始化行为已完成的标志.
        AppPrefs.initFinished = true;
        if(initListener!=null){
            initListener.onInitFinished(isSuccess);
        }
    }
     final void loadLocalData(){
        AppPrefs.getClassContext();
        BusinessApi.getInstance().fetchServerList(new SyncCallback(this));
    }

     final void loadUserData(){
        BusinessApi.getInstance().fetchMagazineData(new int[]{AppUtils.getMagazineId()},new MagazineDataCallback(this));
    }

     final void loadPayInfo(){
        BusinessApi.getInstance().fetchPayInfo(new PayInfoCallback(this));
    }

    public void init(Context context, final InitListener initListener) {
        // The listener is stored before registration starts, so callbacks that finish early still
        // find it.
        setInitListener(initListener);
        UmengPushRegistrar.getInstance(context).register(new UmengRegisterCallback(this));
    }

    //设置监听事件
    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }

    /**
     * App 初始化 的监听时间
     */
    public interface InitListener {
        /**
         * App 初始化完成后的回调
         * @param success true:运行正常,false:服务器挂了的状态
         */
        void onInitFinished(boolean success);
    }

}
