/*
 * Callback that takes a permission request's names and its grant results as two arrays.
 */
package com.zallarix.mobile.audioclient;

public interface PermissionResultListener {
    public void onPermissionsResult(String[] permissions, int[] grantResults);
}
