/*
 * Plain holder for one record with a nullable id and three nullable integer fields named issue,
 * magazine and classid. Its getters and setters only read and write those fields and contain no
 * other logic.
 */
package com.raldavan.db.model;

public class TotalnumberModel {

    private Long id;
    private Integer issue;
    private Integer magazine;
    private Integer classid;

    /**
     * Leaves all four fields null.
     */
    public TotalnumberModel() {
    }

    /**
     * Sets only id; issue, magazine and classid stay null until they are set.
     */
    public TotalnumberModel(Long id) {
        this.id = id;
    }

    public TotalnumberModel(Long id, Integer issue, Integer magazine, Integer classid) {
        this.id = id;
        this.issue = issue;
        this.magazine = magazine;
        this.classid = classid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIssue() {
        return issue;
    }

    public void setIssue(Integer issue) {
        this.issue = issue;
    }

    public Integer getMagazine() {
        return magazine;
    }

    public void setMagazine(Integer magazine) {
        this.magazine = magazine;
    }

    public Integer getClassid() {
        return classid;
    }

    public void setClassid(Integer classid) {
        this.classid = classid;
    }

}
