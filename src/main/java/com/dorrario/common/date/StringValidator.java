package com.dorrario.common.date;

/**
 * String checks.
 */
public class StringValidator {

    /** True for null and for "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
