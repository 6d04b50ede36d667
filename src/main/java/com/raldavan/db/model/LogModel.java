/*
 * Holds one reading-log record as a plain mutable bean: a Long id and seven String values, filled
 * through the all-field constructor or the setters. The only behavior is toString, which joins the
 * seven string values, but not the id, into one comma-separated line.
 */
package com.raldavan.db.model;

/**
 * One reading-log record.
 */
public class LogModel {

    /**
     * The id is the only field left out of toString, so two records that differ only in id produce
     * the same text.
     */
    private Long id;
    private String time;
    private String sessionid;
    private String userid;
    private String viewid;
    private String screenorientation;
    private String action;
    private String remark;

    public LogModel() {
    }

    /**
     * Parameters follow the field order, id first; the last seven are also the order in which
     * toString writes them.
     */
    public LogModel(Long id, String time, String sessionid, String userid, String viewid, String screenorientation, String action, String remark) {
        this.id = id;
        this.time = time;
        this.sessionid = sessionid;
        this.userid = userid;
        this.viewid = viewid;
        this.screenorientation = screenorientation;
        this.action = action;
        this.remark = remark;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getViewid() {
        return viewid;
    }

    public void setViewid(String viewid) {
        this.viewid = viewid;
    }

    public String getScreenorientation() {
        return screenorientation;
    }

    public void setScreenorientation(String screenorientation) {
        this.screenorientation = screenorientation;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The seven values joined by commas, in the order time, sessionid, userid, viewid,
     * screenorientation, action, remark; this is the text that is sent.
     */
    @Override
    public String toString() {
        // String concatenation turns a null field into the text "null"; for example, time "t1"
        // with every other field null gives "t1,null,null,null,null,null,null".
        return time + ","
                + sessionid + ","
                + userid + ","
                + viewid + ","
                + screenorientation + ","
                + action + ","
                + remark;
    }
}
