// Stands in for SmartRefreshLayout 1.x (not served): pull-to-refresh container.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private View mContent;
    private View mHeader;
    private OnRefreshListener mRefreshListener;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private int mSpinner;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Without a RefreshHeader child no header exists here, so pulls move only the content,
            // unlike the library, which creates a default header.
            if (mHeader == null && child instanceof RefreshHeader) {
                mHeader = child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        moveSpinner(0);
    }

    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setPrimaryColorsId(int... primaryColorIds) {
        int[] colors = new int[primaryColorIds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorIds[i]);
        }
        if (mHeader != null) {
            ((RefreshHeader) mHeader).setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        animateSpinner(0);
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return (RefreshHeader) mHeader;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveSpinner(mSpinner);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Pulls start here only from intercepted touches, while the library also takes pulls
        // through nested scrolling from children such as a RecyclerView.
        return startsDrag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!startsDrag(e) && !mDragging) {
            return e.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float pulled = (e.getY() - mDownY) * DRAG_RATE;
                // The pull here is half the finger travel, capped at 2.5 header heights, unlike
                // the library, which damps the pull along a curve so it only approaches that cap.
                moveSpinner((int) Math.max(0, Math.min(pulled, headerHeight() * MAX_DRAG_RATE)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (e.getActionMasked() == MotionEvent.ACTION_UP && mSpinner >= headerHeight()) {
                    mRefreshing = true;
                    animateSpinner(headerHeight());
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh(this);
                    }
                } else {
                    animateSpinner(0);
                }
                break;
        }
        return true;
    }

    /** True once a downward move passes the touch slop while the content is at its top. */
    private boolean startsDrag(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !mRefreshing && e.getY() - mDownY > mTouchSlop && !canScrollUp(mContent)) {
                    mDragging = true;
                    mDownY += mTouchSlop;
                }
                break;
        }
        return mDragging;
    }

    private static boolean canScrollUp(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private int headerHeight() {
        if (mHeader != null && mHeader.getMeasuredHeight() > 0) return mHeader.getMeasuredHeight();
        return (int) (100 * getResources().getDisplayMetrics().density);
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mSpinner, to).setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        int height = headerHeight();
        if (mContent != null) {
            mContent.setTranslationY(mEnableHeaderTranslationContent ? spinner : 0);
        }
        if (mHeader != null) {
            mHeader.setTranslationY(spinner - height);
            ((RefreshHeader) mHeader).onMoving(spinner, height, mRefreshing);
        }
    }
}
