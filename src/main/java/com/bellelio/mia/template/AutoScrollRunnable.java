/*
 * Shows the page at the shared position and advances that position by one, wrapping it to zero at
 * the item count; any exception is printed, not thrown out of run.
 */
package com.bellelio.mia.template;

class AutoScrollRunnable implements Runnable {
    final AutoScrollTask task;

    AutoScrollRunnable(AutoScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // Wrapping happens before the page is set, so with 3 items the pages shown cycle 0, 1,
            // 2, 0.
            if (task.position[0] == task.items.size()) {
                task.position[0] = 0;
            }
            task.pager.setCurrentItem(task.position[0]);
            task.position[0] += 1;
            // Refresh the channel adapter only when delay and period are both 1000 ms
            if (task.delay == 1000L && task.period == 1000L) {
                task.factory.channelAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
