/*
 * Checks whether a package is installed through the package manager of AppContext's context, so
 * AppContext.init must have run first.
 */
package com.ak.base.utils;

import android.content.pm.PackageManager;

import com.ak.base.app.AppContext;

public final class AppUtils {
    public static boolean isInstalled(String packageName) {
        try {
            // Flag 0 asks only for basic package info; NameNotFoundException from this lookup is
            // the not-installed case.
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
