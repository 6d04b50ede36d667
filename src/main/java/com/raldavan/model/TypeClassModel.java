/*
 * Read-only category entry with an int category code and a display name.
 */
package com.raldavan.model;

/**
 * 书城分类
 */
public class TypeClassModel {

    private int category;
    private String name;

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }
}
