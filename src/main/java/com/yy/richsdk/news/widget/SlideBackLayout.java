/*
 * Lets the user drag a page to the right to dismiss it. The layout listens to touches on the child
 * given to setTouchView, and it scrolls its parent, not itself, by the finger's horizontal
 * movement. On release a Scroller animates either back to rest or off the right edge, and
 * computeScroll drives each frame, telling the OnSlidingFinishListener when a dismiss run
 * completes. onLayout must have run before any touch arrives, since it supplies the parent and
 * width used throughout.
 */
package com.yy.richsdk.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

public class SlideBackLayout extends RelativeLayout implements View.OnTouchListener {

    public int downX;
    public int downY;
    public boolean dragging;
    public int lastX;
    public ViewGroup parentView;
    public Scroller scroller;
    public boolean shouldFinish;
    public OnSlidingFinishListener slidingFinishListener;
    public int touchSlop;
    public View touchView;
    public int viewWidth;

    public SlideBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    public final boolean isTouchViewListView() {
        return touchView instanceof AbsListView;
    }

    public final boolean isTouchViewScrollView() {
        return touchView instanceof ScrollView;
    }

    /**
     * Returns the parent to scrollX 0 over as many milliseconds as there are pixels to travel;
     * starting from -200, the run takes 200 ms.
     */
    public final void scrollBack() {
        int scrollX = parentView.getScrollX();
        scroller.startScroll(parentView.getScrollX(), 0, -scrollX, 0, Math.abs(scrollX));
        postInvalidate();
    }

    /**
     * Moves the parent until the page sits one pixel short of a full width to the right, using the
     * Scroller's default duration. With width 1080 and scrollX -400, the delta is -679 and the run
     * ends at -1079.
     */
    public final void scrollOut() {
        int scrollX = viewWidth + parentView.getScrollX();
        scroller.startScroll(parentView.getScrollX(), 0, -scrollX + 1, 0);
        postInvalidate();
    }

    /**
     * Runs during drawing. It copies the Scroller's position onto the parent and asks for another
     * frame while a run is active. The listener fires on the frame where the scroller reports
     * finished, and only when shouldFinish was set by a release past the threshold.
     */
    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }

        parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
        postInvalidate();

        if (scroller.isFinished() && slidingFinishListener != null && shouldFinish) {
            slidingFinishListener.onSlidingFinish();
        }
    }

    public View getTouchView() {
        return touchView;
    }

    /**
     * The parent and width are refreshed only when the bounds changed.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!changed) {
            return;
        }

        parentView = (ViewGroup) getParent();
        viewWidth = getWidth();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                downX = lastX;
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) event.getRawX();
                // dx is last minus current, so a rightward move gives a negative dx, and scrollBy
                // then shifts the parent's content to the right.
                int dx = lastX - currentX;
                lastX = currentX;

                int currentY = (int) event.getRawY();
                // A drag starts when horizontal travel passes the slop and vertical travel stays
                // within it.
                if (Math.abs(currentX - downX) > touchSlop
                    && Math.abs(currentY - downY) < touchSlop) {
                    dragging = true;
                    if (isTouchViewListView()) {
                        // Cancel the list's own touch handling once a horizontal drag starts
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << 8));
                        view.onTouchEvent(cancelEvent);
                    }
                }

                // The page follows only while the finger is at or to the right of its down point.
                // During a drag, scroll and list views get true here so that they don't scroll as
                // well.
                if ((currentX - downX >= 0) && dragging) {
                    parentView.scrollBy(dx, 0);
                    if (isTouchViewScrollView() || isTouchViewListView()) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // A release at or beyond a third of the width dismisses the page: with width 1080,
                // any scrollX of -360 or less finishes it.
                if (parentView.getScrollX() <= -viewWidth / 3) {
                    shouldFinish = true;
                    scrollOut();
                } else {
                    scrollBack();
                    shouldFinish = false;
                }
                break;
            default:
                break;
        }

        // Scroll and list views still receive the event themselves, while any other touch view has
        // all its events consumed here.
        if (isTouchViewScrollView() || isTouchViewListView()) {
            return view.onTouchEvent(event);
        }

        return true;
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener listener) {
        slidingFinishListener = listener;
    }

    public void setTouchView(View view) {
        touchView = view;
        view.setOnTouchListener(this);
    }

    public interface OnSlidingFinishListener {

        void onSlidingFinish();
    }
}
