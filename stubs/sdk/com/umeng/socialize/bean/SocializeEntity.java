/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize; not served by Maven Central, needs
 * the share platforms apps and Umeng servers): the shared entity handed to a share listener.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
