/*
 * Checks mobile number text by pattern.
 */
package com.obnolia.wb58cs.utils_x;

public class StringUtil_x {

    /**
     * A mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isMobileNO(String mobile) {
        // matches must fit the whole string, so spaces or any prefix fail; null gives false.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
