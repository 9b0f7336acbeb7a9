/*
 * Lets the user drag a page to the right with a finger, then either dismisses it or lets it spring
 * back. setTouchView makes this layout the touch listener of a chosen view, and that view's moves
 * scroll the parent view sideways. On release, the shared Scroller animates the parent either off
 * to the right or back to zero, and computeScroll applies each step. onLayout must run before
 * touches arrive, because it sets parentView and width. When the dismiss animation ends, the
 * listener set through setOnSlidingFinishListener is told.
 */
package com.braritor.wifiassistant.widget;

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
    public int lastX, lastY, downX, downY;
    public int touchSlop;
    public boolean moving;
    public ViewGroup parentView;
    public Scroller scroller;
    public int width;
    public boolean slidOut;
    public OnSlidingFinishListener slidingFinishListener;
    public View touchView;

    public SlideBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    public final boolean isListView() {
        return touchView instanceof AbsListView;
    }

    public final boolean isScrollView() {
        return (touchView instanceof ScrollView);
    }

    public final void scrollBack() {
        // The duration in milliseconds equals the distance, e.g. a scrollX of -300 returns to 0
        // over 300 ms.
        scroller.startScroll(parentView.getScrollX(), 0, -parentView.getScrollX(), 0, Math.abs(parentView.getScrollX()));
        postInvalidate();
    }

    public final void scrollOut() {
        // With width 1080 and scrollX -400, dx is 680, and the scroll of -679 ends at -1079, one
        // pixel short of the full width.
        int dx = width + parentView.getScrollX();
        scroller.startScroll(parentView.getScrollX(), 0, -dx + 1, 0);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Runs while drawing; each step moves the parent and asks for another frame until the
        // Scroller runs out.
        if (scroller.computeScrollOffset()) {
            parentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished()) {
                if (null == slidingFinishListener) {
                    return;
                }
                // slidOut tells whether the animation that just finished was the dismiss one
                // rather than the spring-back.
                if (slidOut) {
                    slidingFinishListener.onSlidingFinish();
                }
            }
        }
    }

    public View getTouchView() {
        return touchView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Assumes the parent is a ViewGroup; width is only refreshed when the bounds change.
            parentView = (ViewGroup) getParent();
            width = getWidth();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) event.getRawX();
                downY = lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                // The delta is negative for a rightward move, so scrollBy with it shifts the
                // parent's content to the right, following the finger.
                int deltaX = lastX - moveX;
                lastX = moveX;
                lastY = (int) event.getRawY();
                // A move counts as sliding only when horizontal travel exceeds the slop and
                // vertical travel stays under it.
                if (Math.abs(moveX - downX) > touchSlop && Math.abs(lastY - downY) < touchSlop) {
                    moving = true;
                    if (isListView()) {
                        // cancel the list's own touch handling while sliding
                        int action = event.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL;
                        // A copy is changed, so the event still being dispatched keeps its own
                        // action.
                        MotionEvent motionEvent = MotionEvent.obtain(event);
                        motionEvent.setAction(action);
                        view.onTouchEvent(motionEvent);
                    }
                }
                // The parent follows the finger only while the finger is at or to the right of
                // where it went down.
                if (moveX - downX >= 0 && moving) {
                    parentView.scrollBy(deltaX, 0);
                    if (isScrollView() || isListView()) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                moving = false;
                // The page is dismissed once it has moved a third of the width, e.g. width 1080
                // needs a scrollX at or below -360.
                if (parentView.getScrollX() <= -width / 3) {
                    slidOut = true;
                    scrollOut();
                } else {
                    scrollBack();
                    slidOut = false;
                }
                break;
            default:
                break;
        }
        // List and scroll views still get every event, so they keep scrolling; any other touch
        // view has its events consumed here.
        if (isScrollView() || isListView()) {
            return view.onTouchEvent(event);
        }
        return true;
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener onSlidingFinishListener) {
        slidingFinishListener = onSlidingFinishListener;
    }

    /**
     * Nothing slides until this is called, since onTouch only gets events from the view given
     * here.
     */
    public void setTouchView(View view) {
        touchView = view;
        view.setOnTouchListener(this);
    }

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }
}
