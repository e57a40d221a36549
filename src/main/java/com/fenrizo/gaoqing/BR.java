package com.fenrizo.gaoqing;

/**
 * The class with ids of binding variables, that have been used in bindable layouts.
 */
public class BR {
    /**
     * Passing zero to a change notification refreshes every bound property at once.
     */
    public static final int _all = 0;
}
