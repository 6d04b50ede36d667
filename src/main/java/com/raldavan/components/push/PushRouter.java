/*
 * Turns a tapped push message into navigation, chosen by the type field of its JSON payload.
 */
package com.raldavan.components.push;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.raldavan.activity.BonusDetailActivity;
import com.raldavan.activity.MainActivity;
import com.raldavan.model.beans.push.IMessage;
import com.raldavan.model.event.TabChangeEvent;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

public class PushRouter {

	public static void route(Context context, UMessage message) {
		IMessage base = new Gson().fromJson(message.custom, IMessage.class);
		String type = base.getType();
		// Both magazine types bring MainActivity to the front, clearing activities above it, then
		// post a sticky TabChangeEvent so a subscriber that registers later still gets it:
		// racknewissue selects the bookshelf, newmagazine the bookstore.
		if (type.equals("racknewissue") || type.equals("newmagazine")) {
			// 打开书架(刷新),书城（刷新通知）
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

			if (type.equals("racknewissue")) {
				EventBus.getDefault().postSticky(new TabChangeEvent(TabChangeEvent.Tab.BOOKSHELF));
			} else {
				EventBus.getDefault().postSticky(new TabChangeEvent(TabChangeEvent.Tab.BOOKSTORE));
			}
		} else if (type.equals("newbonus")) {
			// 直接打开我的赠阅
			Intent intent = new Intent();
			intent.setClass(context, BonusDetailActivity.class);
			// forward_home is set to true for BonusDetailActivity to read.
			intent.putExtra("forward_home", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (type.equals("update")) {
			// 打开更新页面
			Intent intent = new Intent();
			// update opens MainActivity with the update extra set; any other type opens nothing.
			intent.putExtra("update", true);
			intent.setClass(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}
}
