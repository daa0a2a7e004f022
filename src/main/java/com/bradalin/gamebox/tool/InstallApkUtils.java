/*
 * Installs a file through the system package installer, exposing it through a FileProvider content
 * URI.
 */
package com.bradalin.gamebox.tool;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bradalin.gamebox.activity.TestActivity;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class InstallApkUtils {

    /**
     * @param name file name under TestActivity.getDiskFileDir
     */
    public static void setInstallApk(String name) {
        File file = new File(TestActivity.getDiskFileDir(MyApplication.context), name);
        // The authority must match a FileProvider declared with it, and the file must lie under
        // one of that provider's roots, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(MyApplication.context, "com.bradalin.gamebox.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the application context is not an Activity. The read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MyApplication.context.startActivity(intent);
    }
}
