// Stand-in for me.crosswall.lib.coverflow.core.PagerContainer (Android-Coverflow), which no
// registry serves here: a small replacement written from the app's calls.
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds a ViewPager child without clipping it, so the neighbouring pages show beside the centre
 * one, and reports taps on any page to a PageItemClickListener.
 */
public class PagerContainer extends FrameLayout {

    private final int touchSlop;
    private ViewPager viewPager;
    private PageItemClickListener pageItemClickListener;
    private float downX;
    private float downY;
    private boolean tapping;

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any child may be the ViewPager here; the library takes only the first child and throws
        // if it is not one.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) {
                viewPager = (ViewPager) getChildAt(i);
                viewPager.setClipChildren(false);
                return;
            }
        }
        throw new IllegalStateException("PagerContainer needs a ViewPager child");
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPageItemClickListener(PageItemClickListener pageItemClickListener) {
        this.pageItemClickListener = pageItemClickListener;
    }

    /** Watches every touch, also those the pages consume, to find taps. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tapping = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    tapping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapping && pageItemClickListener != null) {
                    reportTap(ev.getX(), ev.getY());
                }
                tapping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                break;
            default:
                break;
        }
        return handled;
    }

    /** Takes touches that land beside the ViewPager, on a neighbouring page, so their tap is seen. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The library's container offsets these touches and passes them to the ViewPager; here a
        // swipe beside the pager does not move it.
        return pageItemClickListener != null || super.onTouchEvent(ev);
    }

    private void reportTap(float x, float y) {
        float[] point = {x, y};
        toChild(this, viewPager, point);
        // Pages sit in the ViewPager's scrolled content; the last drawn is on top.
        for (int i = viewPager.getChildCount() - 1; i >= 0; i--) {
            View page = viewPager.getChildAt(i);
            float[] pagePoint = {point[0], point[1]};
            toChild(viewPager, page, pagePoint);
            if (pagePoint[0] >= 0 && pagePoint[0] < page.getWidth()
                    && pagePoint[1] >= 0 && pagePoint[1] < page.getHeight()) {
                pageItemClickListener.onItemClick(page, positionOf(page));
                return;
            }
        }
    }

    /** Maps a point from the parent's coordinates into the child's, undoing scroll and transforms. */
    private static void toChild(View parent, View child, float[] point) {
        point[0] += parent.getScrollX() - child.getLeft();
        point[1] += parent.getScrollY() - child.getTop();
        Matrix matrix = child.getMatrix();
        if (!matrix.isIdentity()) {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            inverse.mapPoints(point);
        }
    }

    /**
     * Counts pages from the current one, which sits at the pager's scroll position when a tap
     * ends; ViewPager lays its pages one page width plus the page margin apart.
     */
    private int positionOf(View page) {
        int pageWidth = viewPager.getWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        int step = pageWidth + viewPager.getPageMargin();
        int offset = page.getLeft() - viewPager.getScrollX() - viewPager.getPaddingLeft();
        return viewPager.getCurrentItem() + (step <= 0 ? 0 : Math.round((float) offset / step));
    }
}
