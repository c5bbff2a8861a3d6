/*
 * Click callback that reports two position indices and the clicked view.
 */
package com.bellelio.mia.listener;

import android.view.View;

public interface ProgramScheduleClickListener {
    public void onClickListener(int position, int pos2, View view);
}
