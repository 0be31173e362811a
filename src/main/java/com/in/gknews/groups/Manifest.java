/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.in.gknews.groups;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.in.gknews.groups.permission.C2D_MESSAGE";
    }
}
