package com.bradalin.gamebox.adapter;

import android.content.Context;

/**
 * Player picks on the home page: the same rows and click contract as AppointmentAdapter.
 */
public class NewAdapter extends AppointmentAdapter {

    public NewAdapter(Context context) {
        super(context);
    }
}
