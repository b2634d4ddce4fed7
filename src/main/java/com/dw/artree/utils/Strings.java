/*
 * isNotEmpty is true for any non-null string of length one or more, including strings of only
 * whitespace.
 */
package com.dw.artree.utils;

/**
 * 字符串.
 */
public class Strings {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() != 0;
    }
}
