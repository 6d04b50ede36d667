/*
 * Stand-in for the Umeng push SDK's message entity (com.umeng.message.entity.UMessage; the SDK is
 * not served by Maven Central). Only the fields the app reads.
 */
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String ticker;
    /** Custom payload (JSON text for the app's push types), "" when none. */
    public String custom = "";
    public int builder_id;

    public UMessage() {
    }
}
