package com.raldavan.model.beans.init;

/**
 * 功能开关的实体类
 *
 */
public class FunSwithModel {
}
