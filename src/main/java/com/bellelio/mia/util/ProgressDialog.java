/*
 * Shows a borderless, transparent dialog whose only content is a ProgressBar spinner, and blocks
 * Back and outside taps while it is up.
 */
package com.bellelio.mia.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The app's busy indicator: a transparent, non-cancelable dialog holding a centred spinner.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView, or Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }
}
