/*
 * A TimerTask whose run only posts an AutoScrollRunnable to the factory's handler, so the
 * ViewPager is changed on the handler's thread, not the timer's; the runnable reads everything it
 * needs from these fields.
 */
package com.bellelio.mia.template;

import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.TimerTask;

class AutoScrollTask extends TimerTask {
    final TvTemplateFactory factory;
    /**
     * A one-element array, so the runnable can advance a counter that whoever passed the array in
     * also sees.
     */
    final int[] position;
    final List items;
    final ViewPager pager;
    final long delay, period;

    AutoScrollTask(TvTemplateFactory factory, int[] position, List items, ViewPager pager, long delay, long period) {
        this.factory = factory;
        this.position = position;
        this.items = items;
        this.pager = pager;
        this.delay = delay;
        this.period = period;
    }

    @Override
    public void run() {

        factory.handler.post(new AutoScrollRunnable(this));
    }
}
