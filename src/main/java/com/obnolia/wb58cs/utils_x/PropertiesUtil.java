package com.obnolia.wb58cs.utils_x;

/**
 * Held by UpdateDialog, which uses nothing of it.
 */
public class PropertiesUtil {
}
