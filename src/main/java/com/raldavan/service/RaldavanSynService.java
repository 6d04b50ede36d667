/*
 * Background service that cannot be bound and listens on the default EventBus from onCreate until
 * onDestroy. Each SynDataEvent selects the trolly sync, the log upload or both, queues them on
 * TaskExecutor and then calls runNext.
 */
package com.raldavan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.raldavan.model.event.SynDataEvent;
import com.raldavan.util.DebugLog;
import com.raldavan.util.TaskExecutor;

import de.greenrobot.event.EventBus;

public class RaldavanSynService extends Service {

    /**
     * The same two Runnable instances are queued on every event.
     */
    private Runnable trollySyncTask = new TrollySyncTask(this);
    private Runnable logUploadTask = new LogUploadTask(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.debug("syn server start...");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.debug("syn server stop...");
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers SynDataEvent here on the main thread by this method's name; an event of
     * any type besides ALL, TROLLY and LOG queues nothing but still reaches runNext.
     */
    public void onEventMainThread(SynDataEvent event){
        if (event.getCurrentType() == SynDataEvent.Type.ALL){
            TaskExecutor.getInstance().execute(trollySyncTask);
            TaskExecutor.getInstance().execute(logUploadTask);
        }
        else if (event.getCurrentType() == SynDataEvent.Type.TROLLY){
            TaskExecutor.getInstance().execute(trollySyncTask);
        }
        else if (event.getCurrentType() == SynDataEvent.Type.LOG){
            TaskExecutor.getInstance().execute(logUploadTask);
        }

        TaskExecutor.getInstance().runNext();
    }
}
