/*
 * Holds the app's custom cloud-messaging permission name as a string constant.
 */
package com.brarolor.bollywoodtrailer;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.brarolor.bollywoodtrailer.permission.C2D_MESSAGE";
    }
}
