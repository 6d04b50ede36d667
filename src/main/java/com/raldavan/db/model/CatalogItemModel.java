/*
 * Plain data holder for one table-of-contents entry: its key, the issue it belongs to, its title,
 * a page number and a nesting level. Each field is a boxed type, so any of them can be null.
 */
package com.raldavan.db.model;

/**
 * One entry of an issue's table of contents; level 0 is a heading.
 */
public class CatalogItemModel {

    private Long id;
    private Integer issueid;
    private String title;
    private Integer page;
    private Integer level;

    public CatalogItemModel() {
    }

    /**
     * Takes the fields in declaration order, id first and level last; the no-argument constructor
     * above leaves all of them null.
     */
    public CatalogItemModel(Long id, Integer issueid, String title, Integer page, Integer level) {
        this.id = id;
        this.issueid = issueid;
        this.title = title;
        this.page = page;
        this.level = level;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getIssueid() {
        return issueid;
    }

    public void setIssueid(Integer issueid) {
        this.issueid = issueid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }
}
