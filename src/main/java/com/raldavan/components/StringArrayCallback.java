/*
 * Callback contract that hands back an array of strings in one call.
 */
package com.raldavan.components;

public interface StringArrayCallback {

    void onResult(String[] values);
}
