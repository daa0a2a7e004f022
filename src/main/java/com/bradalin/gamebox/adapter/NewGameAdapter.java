package com.bradalin.gamebox.adapter;

import android.content.Context;

/**
 * New games: the same rows and click contract as AppointmentAdapter.
 */
public class NewGameAdapter extends AppointmentAdapter {

    public NewGameAdapter(Context context) {
        super(context);
    }
}
