/*
 * Click callback that reports a single item position and the clicked view.
 */
package com.bellelio.mia.listener;

import android.view.View;

public interface SingleClickListener {
    public void onItemClickListener(int position, View view);
}
