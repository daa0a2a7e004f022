/*
 * Shows a progress dialog that cannot be dismissed, then streams the file into the app's disk
 * directory on a new thread. Each progress change, the final dismiss and the installer launch are
 * posted back to the Activity's UI thread. Any IOException, including a non-2xx reply, dismisses
 * the dialog and shows a failure toast instead of installing.
 */
package com.bradalin.gamebox.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.bradalin.gamebox.activity.TestActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a new version of the app under a progress dialog, then opens the installer.
 */
public class Update {
    private final Activity activity;

    public Update(Activity activity) {
        this.activity = activity;
    }

    /**
     * Saves the file at url as TestActivity.getDiskFileDir/name on a background thread.
     */
    public void showDownloadDialog(final String url, final String name) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle("正在下载");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        // With no cancel, the dialog stays until the thread dismisses it on success or failure.
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(TestActivity.getDiskFileDir(MyApplication.context), name);
                Request request = new Request.Builder().url(url).build();
                // try-with-resources closes the response whether the transfer succeeds or throws.
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an IOException so it takes the same
                        // failure path as network errors.
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // An unknown length comes back as -1, and then the bar stays at 0 for the
                    // whole transfer.
                    long total = body.contentLength();
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long sum = 0;
                        int shown = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            // For example, 1,000,000 of 2,000,000 bytes gives 50.
                            final int percent = total > 0 ? (int) (sum * 100 / total) : 0;
                            // The UI is posted to only when the whole percentage changes, which
                            // keeps it to about a hundred posts, not one per 8 KB buffer.
                            if (percent != shown) {
                                shown = percent;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.setProgress(percent);
                                    }
                                });
                            }
                        }
                    }
                    // This runs after both streams are closed, so the installer sees the complete
                    // file.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            InstallApkUtils.setInstallApk(name);
                        }
                    });
                } catch (IOException e) {
                    // A partly written file stays on disk. Only the dialog and a toast react.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
