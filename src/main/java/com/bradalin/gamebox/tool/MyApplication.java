package com.bradalin.gamebox.tool;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's Application. It keeps the application context for code that has no other.
 */
public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
