package com.bradalin.gamebox.adapter;

import android.content.Context;

/**
 * Player picks on the square page: the same rows and click contract as AppointmentAdapter.
 */
public class PlayerGameAdapter extends AppointmentAdapter {

    public PlayerGameAdapter(Context context) {
        super(context);
    }
}
