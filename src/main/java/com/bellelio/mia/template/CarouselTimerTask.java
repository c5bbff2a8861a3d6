/*
 * Timer task that, on each tick from the Timer's background thread, posts a
 * CarouselAdvanceRunnable to the factory's UI handler so the pager change runs on that handler's
 * thread.
 */
package com.bellelio.mia.template;

import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.TimerTask;

class CarouselTimerTask extends TimerTask {
    final RadioTemplateFactory factory;
    /**
     * A single-element array, so the page counter is shared and mutable.
     */
    final int[] index;
    final List list;
    final ViewPager pager;
    final long delay;
    final long period;

    CarouselTimerTask(RadioTemplateFactory factory, int[] index, List list, ViewPager pager, long delay, long period) {
        this.factory = factory;
        this.index = index;
        this.list = list;
        this.pager = pager;
        this.delay = delay;
        this.period = period;
    }

    @Override
    public void run() {
        factory.uiHandler.post(new CarouselAdvanceRunnable(this));
    }
}
