package com.bradalin.gamebox.tool;

import android.content.Context;

/**
 * Asks before a download on mobile data.
 */
public class WiFiDialog extends DeleteDialog {

    public WiFiDialog(Context context) {
        super(context);
    }
}
