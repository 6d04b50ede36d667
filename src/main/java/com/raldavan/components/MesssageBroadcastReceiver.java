/*
 * Turns push broadcasts into app events. Every broadcast posts a NewMsgEvent. A new-issue extra
 * flags each listed magazine in Prefs and posts an UpdateMagzineEvent, and a bonus extra requests
 * the phone red packet.
 */
package com.raldavan.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldavan.business.BonusManager;
import com.raldavan.config.AppPrefs;
import com.raldavan.model.beans.push.NewmagzineMessage;
import com.raldavan.model.event.NewMsgEvent;
import com.raldavan.model.event.UpdateMagzineEvent;
import com.raldavan.util.Prefs;
import de.greenrobot.event.EventBus;

public class MesssageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NewMsgEvent(""));
        // If both extras are present, only racknewissue is handled; with neither, only the
        // NewMsgEvent is posted.
        if(intent.hasExtra("racknewissue")){
            NewmagzineMessage newmzModel = intent.getParcelableExtra("racknewissue");
            int[] magazineids = newmzModel.getValue().getMagazineid();
            for(int magazineid : magazineids){
                // Example: magazine id 12 sets the key MAGAZINE_TAG_KEY + 12 to true.
                Prefs.putBoolean(AppPrefs.MAGAZINE_TAG_KEY+magazineid, true);
            }
            UpdateMagzineEvent umEvent = new UpdateMagzineEvent();
            umEvent.setMagzineid(magazineids);
            EventBus.getDefault().post(umEvent);
        }else if(intent.hasExtra("newbonus")){
            //手机号码红包广播
            BonusManager.getInstance().requestPhoneBonus(Prefs.getString("phonenum", ""), new BonusResultListener(this,context));
        }
    }
}
