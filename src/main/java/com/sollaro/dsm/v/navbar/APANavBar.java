/*
 * A RelativeLayout that shows a row of image buttons built from menu id names, with a toggle bar
 * under them that slides the row in and out. setMenuIDs must come before layoutNavItems. The first
 * layoutNavItems call builds the items, resolving each name by reflection against ViewIds and
 * DrawableIds, then adds the toggle and collapses it; later calls only resize the items. Every
 * click is passed to the hosting Context, which the two-argument constructor requires to be a
 * DisorderFragmentListener. The animation callbacks disable the toggle while an animation runs.
 */
package com.sollaro.dsm.v.navbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollaro.dsm.v.R;
import com.sollaro.dsm.v.widgets.APACustomImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.DisorderFragmentListener;
import unnamed.DrawableIds;
import unnamed.ViewIds;

public class APANavBar extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener {

    private ImageView toggleArrow = null;
    private View toggleContainer;
    /**
     * Static, so it is shared by all bars: toggles from a tap use 600 ms, while collapse uses 1
     * ms.
     */
    private static int animDuration = 600;
    /**
     * Set to true by collapse, after the items slide out, and back to false when a tap slides them
     * in; animateItems reads the value from before the switch.
     */
    private boolean expanded;
    private String[] menuIds;
    private ArrayList<APACustomImageView> customViews;
    /**
     * Holds the id of the last item added, so each new item can be placed RIGHT_OF it and the
     * toggle BELOW the row.
     */
    private int lastViewId = 0;
    private DisorderFragmentListener listener;
    private Context context;
    private RelativeLayout toggleButton;
    private boolean initialized = false;
    private int itemHeight = 0;
    private int containerWidth = 0;

    /**
     * Unlike the two-argument constructor, this one sets neither context nor listener, and
     * layoutNavItems and onClick both read them.
     */
    public APANavBar(Context context) {
        super(context);
        expanded = false;
    }

    public APANavBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        expanded = false;
        try {
            // The host must implement DisorderFragmentListener, or building the bar from XML fails
            // with a ClassCastException.
            listener = (DisorderFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement NavbarClickListener");
        }

        APACustomImageView.instanceCount = 0;
    }

    public APANavBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads a public static int field by name through reflection; on any failure it logs the name
     * and returns 0.
     */
    private static int getResourceId(Class className, String propertyName) {
        int retVal = 0;
        try {
            Field idField = className.getField(propertyName);
            retVal = idField.getInt(null);
        } catch (Exception e1) {
            Log.e("ERROR", "***** RESOURCES ID DO NOT MATCH -- CHECK in res/values/ids.xml *** " + propertyName);
            e1.printStackTrace();
        }
        return retVal;
    }

    /**
     * itemHeight ends up as the height of the last item. When expanded is true, the toggle
     * container moves down by that height and the arrow turns from 0 to 180; otherwise it moves up
     * (e.g. to -48 px for 48 px items) and the arrow turns from 180 to 0.
     */
    private void animateItems(int animId, int duration) {
        if (customViews != null) {
            Iterator<APACustomImageView> iterator = customViews.iterator();

            while (iterator.hasNext()) {
                APACustomImageView v = iterator.next();
                itemHeight = v.getHeight();

                Animation anim = AnimationUtils.loadAnimation(context, animId);
                // Item animations and the container translation report to this view; the arrow
                // rotation does not.
                anim.setAnimationListener(this);
                anim.setDuration(duration);
                anim.setInterpolator(new AnticipateInterpolator(1.0f));
                v.startAnimation(anim);
            }

            if (toggleArrow != null && toggleContainer != null) {
                Animation anim1;
                int val = 1;

                if (expanded)
                    val = itemHeight;
                else
                    val = -itemHeight;

                // Both X values stay at 0, so only the Y offset changes.
                anim1 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, val);

                anim1.setDuration(duration);
                anim1.setInterpolator(new AnticipateInterpolator(1.0f));
                anim1.setAnimationListener(this);

                Animation anim2;

                if (expanded)
                    anim2 = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                else
                    anim2 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                anim2.setDuration(duration);
                // fillAfter keeps the arrow at its final angle after the rotation ends.
                anim2.setFillAfter(true);

                toggleArrow.startAnimation(anim2);
                toggleContainer.startAnimation(anim1);

            }
        }
    }

    public final void collapse() {
        // A 1 ms duration makes this first hide look instant.
        animateItems(R.anim.slide_out_top, 1);
        expanded = true;
    }

    /**
     * Each item is ceil(width / count) wide: 1000 px over 3 items gives 334 px each, so the row
     * adds up to 1002 px.
     */
    public final void layoutNavItems(int availableWidth) {
        containerWidth = availableWidth;

        if (!initialized) {
            customViews = new ArrayList<APACustomImageView>();

            int id;
            int viewId;
            int drawableId;

            // menuIds must already be set through setMenuIDs.
            for (int i = 0; i < menuIds.length; i++) {
                viewId = getResourceId(ViewIds.class, menuIds[i]);
                drawableId = getResourceId(DrawableIds.class, menuIds[i]);
                id = i;

                APACustomImageView v = new APACustomImageView(context);
                v.setClose(false);
                // The tag is the item's Integer position, which never equals the "toggle" String
                // that onClick checks.
                v.setTag(id);
                v.setId(viewId);
                v.setImageDrawable(getResources().getDrawable(drawableId));
                v.setOnClickListener(this);
                v.setScaleType(ImageView.ScaleType.FIT_XY);
                v.setContainerWidth(containerWidth);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) Math.ceil((double) containerWidth / menuIds.length), LayoutParams.WRAP_CONTENT);

                if (i == 0) {
                    params.addRule(ALIGN_PARENT_LEFT);
                } else {
                    params.addRule(RelativeLayout.RIGHT_OF, lastViewId);
                }

                v.setLayoutParams(params);
                this.addView(v);
                lastViewId = viewId;
                customViews.add(v);
            }

            // The toggle is inflated with no parent, so its layout params are set here to full
            // width below the last item.
            toggleContainer = LayoutInflater.from(context).inflate(R.layout.toggle_button, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, lastViewId);
            toggleContainer.setLayoutParams(params);

            toggleButton = (RelativeLayout) toggleContainer.findViewById(R.id.button_toggle);
            toggleButton.setTag("toggle");
            toggleArrow = (ImageView) toggleContainer.findViewById(R.id.toggle_arrow);
            toggleButton.setOnClickListener(this);

            this.addView(toggleContainer);

            collapse();

            initialized = true;
        } else {
            // After the first call the views are kept and only their widths are recomputed for the
            // new available width.
            for (Iterator<APACustomImageView> iterator = customViews.iterator(); iterator.hasNext(); ) {
                APACustomImageView v = iterator.next();

                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = (int) Math.ceil((double) containerWidth / menuIds.length);
                v.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        toggleButton.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // While an animation runs, further taps on the toggle cannot start overlapping animations.
        toggleButton.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag().equals("toggle")) {
            if (expanded == true) {
                animateItems(R.anim.slide_in_top, animDuration);
                expanded = false;
            } else {
                animateItems(R.anim.slide_out_top, animDuration);
                expanded = true;
            }
        }
        // The listener gets every click, toggle taps included, after any animation has already
        // started.
        listener.onNavItemClick(v);
    }

    public void setMenuIDs(String[] menuIds) {
        this.menuIds = menuIds;
    }
}
