/*
 * Exposes the app's custom message permission name as a compile-time string constant.
 */
package com.melronix.yr;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.melronix.yr.permission.JPUSH_MESSAGE";
    }
}
