/*
 * Holds the app's custom cloud-to-device message permission name as a string constant.
 */
package com.dordaria.mylocation;

/**
 * Permission Class
 * com.dordaria.mylocation.Manifest
 *
 */
public final class Manifest {

	public static final class permission {
        public static final String C2D_MESSAGE = "com.dordaria.mylocation.permission.C2D_MESSAGE";
    }
}
