/*
 * Holds one row of per-year data for a magazine: a Long id, the magazine id, the year and an issue
 * count. All four are boxed, so each can be null. It has only a no-argument constructor, an
 * all-field constructor, and getters and setters.
 */
package com.raldavan.db.model;

/**
 * One year of a magazine with the number of issues in it.
 */
public class YearItemModel {

    private Long id;
    private Integer magazineid;
    private Integer year;
    private Integer count;

    public YearItemModel() {
    }

    public YearItemModel(Long id, Integer magazineid, Integer year, Integer count) {
        this.id = id;
        this.magazineid = magazineid;
        this.year = year;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMagazineid() {
        return magazineid;
    }

    public void setMagazineid(Integer magazineid) {
        this.magazineid = magazineid;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
