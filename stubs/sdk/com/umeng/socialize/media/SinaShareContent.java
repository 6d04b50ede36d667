/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize; not served by Maven Central, needs
 * the share platforms apps and Umeng servers): the content shared to one platform.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
