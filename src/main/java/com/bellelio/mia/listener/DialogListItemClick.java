/*
 * Callback for a tapped row in a dialog list, giving its position and view.
 */
package com.bellelio.mia.listener;

import android.view.View;

public interface DialogListItemClick {
    public void onDialogListItemClick(int position, View view);
}
