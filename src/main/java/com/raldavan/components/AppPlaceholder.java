/*
 * Declares an empty public class with no fields or methods.
 */
package com.raldavan.components;

public class AppPlaceholder {
}
