/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb; not served by Maven Central, needs Umeng's
 * servers): a feedback conversation, its messages kept on the device.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Conversation {

    private static final String PREFS = "umeng_feedback";
    private static final String SEPARATOR = "\n\u0001";

    private final Context context;
    private final String id;

    public Conversation(Context context, String id) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The messages sent in this conversation, oldest first. */
    public List<String> getReplies() {
        String stored = prefs().getString("conversation_" + id, "");
        if (stored.length() == 0) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(stored.split(SEPARATOR)));
    }

    public void addUserReply(String text) {
        List<String> replies = getReplies();
        replies.add(text);
        prefs().edit().putString("conversation_" + id, TextUtils.join(SEPARATOR, replies)).commit();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
