package com.bradalin.gamebox.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bradalin.gamebox.R;

/**
 * Two-button dialog with a title and a message. The negative button ("确定") goes ahead, the
 * positive one ("稍后") puts it off; each caller sets what both do.
 */
public class DeleteDialog extends Dialog {
    private final TextView tv_dialog_point;
    private final TextView tv_dialog_content;
    private final TextView tv_dialog_positive;
    private final TextView tv_dialog_negative;

    public DeleteDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delete);
        tv_dialog_point = findViewById(R.id.tv_dialog_point);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
        tv_dialog_positive = findViewById(R.id.tv_dialog_positive);
        tv_dialog_negative = findViewById(R.id.tv_dialog_negative);
    }

    public TextView getTv_dialog_point() {
        return tv_dialog_point;
    }

    public TextView getTv_dialog_content() {
        return tv_dialog_content;
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        tv_dialog_positive.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        tv_dialog_negative.setOnClickListener(listener);
    }
}
