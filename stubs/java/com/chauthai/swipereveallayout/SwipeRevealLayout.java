// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (SwipeRevealLayout library), which
// no registry serves here: a small replacement written from the app's calls.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row of two children, the secondary view behind and the main view on top; dragging the main
 * view sideways away from the drag edge reveals the secondary view sitting at that edge.
 */
public class SwipeRevealLayout extends ViewGroup {

    /**
     * Only the left and right edges exist in this stub, unlike the library, which also defines top
     * and bottom edges.
     */
    public static final int DRAG_EDGE_LEFT = 1;
    public static final int DRAG_EDGE_RIGHT = 1 << 1;

    /** Told when the layout settles open or closed; used by ViewBinderHelper. */
    interface StateListener {

        void onStateChanged(SwipeRevealLayout layout, boolean open);
    }

    private final ViewDragHelper dragHelper;
    private int dragEdge = DRAG_EDGE_RIGHT;
    private boolean open;
    private StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs is passed only to ViewGroup, so this stub reads no swipe attributes such as dragEdge
     * or mode from XML, unlike the library, which reads them; here the edge stays right until
     * setDragEdge is called.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setDragEdge(int dragEdge) {
        if (this.dragEdge != dragEdge) {
            this.dragEdge = dragEdge;
            requestLayout();
        }
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    private View secondaryView() {
        return getChildAt(0);
    }

    private View mainView() {
        return getChildAt(1);
    }

    /** Left of the main view when closed (0) or open (the secondary view's width off the edge). */
    private int mainLeft(boolean opened) {
        int closedLeft = getPaddingLeft();
        if (!opened || getChildCount() < 2) {
            return closedLeft;
        }
        int width = secondaryView().getMeasuredWidth();
        return dragEdge == DRAG_EDGE_LEFT ? closedLeft + width : closedLeft - width;
    }

    private void moveTo(boolean opened, boolean animation) {
        setOpen(opened);
        if (getChildCount() < 2) {
            return;
        }
        if (animation && ViewCompat.isAttachedToWindow(this) && ViewCompat.isLaidOut(this)) {
            View main = mainView();
            if (dragHelper.smoothSlideViewTo(main, mainLeft(opened), main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            requestLayout();
        }
    }

    private void setOpen(boolean opened) {
        if (open != opened) {
            open = opened;
            if (stateListener != null) {
                stateListener.onStateChanged(this, opened);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() != 2) {
            throw new IllegalStateException("SwipeRevealLayout needs two children: secondary, then main");
        }
        measureChild(mainView(), widthMeasureSpec, heightMeasureSpec);
        View main = mainView();
        int width = resolveSize(main.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(main.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The secondary view fills the row's height when it asks for match_parent.
        View secondary = secondaryView();
        int secondaryHeightSpec = secondary.getLayoutParams().height == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(main.getMeasuredHeight(), MeasureSpec.EXACTLY)
                : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), secondary.getLayoutParams().height);
        int secondaryWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), secondary.getLayoutParams().width);
        secondary.measure(secondaryWidthSpec, secondaryHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View secondary = secondaryView();
        View main = mainView();
        int top = getPaddingTop();
        int secondaryLeft = dragEdge == DRAG_EDGE_LEFT
                ? getPaddingLeft() : r - l - getPaddingRight() - secondary.getMeasuredWidth();
        secondary.layout(secondaryLeft, top, secondaryLeft + secondary.getMeasuredWidth(), top + secondary.getMeasuredHeight());
        // While a drag or slide is under way the main view stays where it is.
        int mainLeft = dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE ? mainLeft(open) : main.getLeft();
        main.layout(mainLeft, top, mainLeft + main.getMeasuredWidth(), top + main.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** Lets only the main view be dragged, sideways between its closed and open places. */
    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return getChildCount() == 2 && child == mainView();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int closedLeft = mainLeft(false);
            int openLeft = mainLeft(true);
            return Math.max(Math.min(closedLeft, openLeft), Math.min(Math.max(closedLeft, openLeft), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return secondaryView().getMeasuredWidth();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        /** A fling decides; without one the view settles on whichever place is nearer. */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int closedLeft = mainLeft(false);
            int openLeft = mainLeft(true);
            float towardsOpen = openLeft < closedLeft ? -xvel : xvel;
            boolean opened;
            if (Math.abs(xvel) > dragHelper.getMinVelocity()) {
                opened = towardsOpen > 0;
            } else {
                opened = Math.abs(releasedChild.getLeft() - openLeft) < Math.abs(releasedChild.getLeft() - closedLeft);
            }
            setOpen(opened);
            dragHelper.settleCapturedViewAt(opened ? openLeft : closedLeft, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }
    }
}
