/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent (com.umeng.fb.FeedbackAgent): gives the
 * device's default conversation, created once and kept on the device.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

import java.util.UUID;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public Conversation getDefaultConversation() {
        SharedPreferences prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
        String id = prefs.getString("default_conversation", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("default_conversation", id).commit();
        }
        return new Conversation(context, id);
    }
}
