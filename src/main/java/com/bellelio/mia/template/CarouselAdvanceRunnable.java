/*
 * Moves a carousel ViewPager one page forward on the UI thread, wrapping to the first page after
 * the last.
 */
package com.bellelio.mia.template;

class CarouselAdvanceRunnable implements Runnable {
    final CarouselTimerTask task;

    CarouselAdvanceRunnable(CarouselTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Wrap around to the first page after the last one
            if (task.index[0] == task.list.size()) {
                task.index[0] = 0;
            }
            task.pager.setCurrentItem(task.index[0]);
            task.index[0]++;
            // The gallery builder picks 1000 ms only when its carousel holds at most one item.
            if (task.delay == 1000 && task.period == 1000) {
                task.factory.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
