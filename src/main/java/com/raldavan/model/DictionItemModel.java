package com.raldavan.model;

/**
 * 红包设置中的字典项
 */
public class DictionItemModel {
}
