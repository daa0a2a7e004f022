package com.bradalin.gamebox.tool;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's ANDROID_ID, which needs no permission.
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
