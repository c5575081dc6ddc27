// Small replacement for the SlidingMenu library (com.slidingmenu.lib), which the build cannot
// obtain. Written from the app's own calls only: it holds the activity's content ("above") over
// a menu ("behind"), and opens/closes without animation or touch handling.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.OnMenuClosedListener;
import unnamed.OnMenuOpenedListener;

/**
 * Children, back to front: the behind view (the menu, gone while closed, its right margin the
 * behind offset), the above view (the activity content) and the shadow view (gone while closed,
 * sitting just left of the above view's left edge while open). Opening slides the above view right
 * by width minus the behind offset and dims it by the fade degree.
 */
public class SlidingMenu extends FrameLayout {

    private final FrameLayout behindView;
    private final FrameLayout aboveView;
    private final View shadowView;
    private int touchModeAbove = 0;
    private int shadowWidth = 0;
    private int behindOffset = 0;
    private float fadeDegree = 0.0F;
    private boolean menuShowing = false;
    private OnMenuOpenedListener openedListener;
    private OnMenuClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
        behindView = new FrameLayout(context);
        behindView.setVisibility(View.GONE);
        addView(behindView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        aboveView = new FrameLayout(context);
        addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shadowView = new View(context);
        shadowView.setVisibility(View.GONE);
        addView(shadowView, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));
    }

    /**
     * Stored only; this menu has no touch handling.
     */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setShadowWidthRes(int dimenRes) {
        shadowWidth = getResources().getDimensionPixelSize(dimenRes);
        shadowView.getLayoutParams().width = shadowWidth;
        shadowView.requestLayout();
        applyState();
    }

    public void setShadowDrawable(int drawableRes) {
        shadowView.setBackgroundResource(drawableRes);
    }

    /**
     * The width of the above view left visible while the menu shows.
     */
    public void setBehindOffsetRes(int dimenRes) {
        behindOffset = getResources().getDimensionPixelSize(dimenRes);
        ((LayoutParams) behindView.getLayoutParams()).rightMargin = behindOffset;
        behindView.requestLayout();
        applyState();
    }

    /**
     * 0 leaves the content undimmed while the menu shows; 1 hides it.
     */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        applyState();
    }

    /**
     * Attaches to the activity: its current content views move into the above view, and this menu
     * becomes the only child of android.R.id.content. slideStyle is accepted but only content
     * sliding is done.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View content = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            aboveView.addView(content);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the layout into the behind view, replacing any earlier menu.
     */
    public void setMenu(int layoutRes) {
        behindView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behindView, true);
    }

    public void setOnOpenedListener(OnMenuOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnMenuClosedListener listener) {
        closedListener = listener;
    }

    /**
     * Shows the menu, then calls the opened listener.
     */
    public void showMenu() {
        menuShowing = true;
        applyState();
        if (openedListener != null)
            openedListener.refreshDisorderList();
    }

    /**
     * Shows the content; calls the closed listener when the menu was showing.
     */
    public void showContent() {
        boolean wasShowing = menuShowing;
        menuShowing = false;
        applyState();
        if (wasShowing && closedListener != null)
            closedListener.updateDisorderListState();
    }

    /**
     * Whether the menu is showing.
     */
    public boolean isMenuShowing() {
        return menuShowing;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyState();
    }

    private void applyState() {
        if (menuShowing) {
            // Before the first layout the screen width stands in for this view's width.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int slide = Math.max(0, width - behindOffset);
            behindView.setVisibility(View.VISIBLE);
            aboveView.setTranslationX(slide);
            aboveView.setAlpha(1.0F - fadeDegree);
            shadowView.setTranslationX(slide - shadowWidth);
            shadowView.setVisibility(View.VISIBLE);
        } else {
            behindView.setVisibility(View.GONE);
            aboveView.setTranslationX(0);
            aboveView.setAlpha(1.0F);
            shadowView.setTranslationX(0);
            shadowView.setVisibility(View.GONE);
        }
    }
}
