/*
 * Drives a two-tab panel that slides up from below and fades in, together with a touch layer shown
 * behind it. The panel layout is inflated into the container on the first open. A global layout
 * listener then measures its height, parks it off-screen (translated down by that height and fully
 * transparent) and animates it in. open and close flip the opened flag at once, mark both trigger
 * views as selected or not, and then either animate or snap the panel's translation and alpha.
 * Only one animator is tracked at a time: startAnimation cancels the previous one, and the touch
 * layer is hidden when a close animation ends. init must run before open, close or toggle, because
 * those methods use the trigger views.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPTabFragment;
import com.dalneno.foregroundpaper.mainbundle.model.TabFragmentModel;
import com.dalneno.foregroundpaper.mainbundle.views.FPViewpaper;

public class PannelController implements Animator.AnimatorListener, TabController.OnTabChangeListener {
    /**
     * Time in milliseconds for a full-height move; durationFor scales it by the share of
     * panelHeight still to travel.
     */
    private final int animDuration = 150;

    /**
     * Compared directly with the measured height in pixels, not converted from dp. At or below
     * this height, open does no positioning and the layout listener stays registered.
     */
    private final int minHeight = 50;

    /**
     * The logical state, changed as soon as open or close is called rather than when the animation
     * finishes.
     */
    private boolean opened = false;
    private FragmentActivity activity;
    private View firstTrigger;
    private View secondTrigger;
    private FPTabFragment globalFragment;
    private FPTabFragment wechatFragment;
    private View panel;
    private ViewGroup container;
    /**
     * The animator last started that has not yet ended or been cancelled; it is null when no
     * animation is running.
     */
    private Animator currentAnimator;
    /**
     * Stays 0 until the first layout pass measures the panel. While it is 0, open skips
     * positioning and leaves the entry animation to waitForLayout.
     */
    private int panelHeight;
    private TabController tabController;
    private FPViewpaper viewPager;

    private View touchLayout;
    /**
     * Kept so that inflatePanel can apply the ad-slot choice once the panel exists.
     */
    private boolean tabAdVisible;

    /**
     * Only firstTrigger gets a click listener; secondTrigger only mirrors the selected state. The
     * final call shows both triggers as unselected, because opened starts false.
     */
    public void init(FragmentActivity activity,
                     FPTabFragment globalPanelFragment,
                     FPTabFragment wechatPanelFragment,
                     ViewGroup parent,
                     View firstTrigger,
                     View secondTrigger) {
        this.activity = activity;
        this.globalFragment = globalPanelFragment;
        this.wechatFragment = wechatPanelFragment;
        this.container = parent;
        this.firstTrigger = firstTrigger;
        this.secondTrigger = secondTrigger;
        this.firstTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(true);
            }
        });
        setTriggerSelected(isOpened());
    }

    private void setTriggerSelected(boolean selected) {
        firstTrigger.setSelected(selected);
        secondTrigger.setSelected(selected);
    }

    public Boolean isOpened() {
        return opened;
    }

    public void toggle(boolean animated) {
        if (!opened) {
            open(animated);
        } else {
            close(animated);
        }
    }

    /**
     * On the first call, ensurePanelVisible inflates the panel. If container is null, panel stays
     * null and the method returns without changing state.
     */
    public void open(boolean animated) {
        ensurePanelVisible();

        if (!isPanelInflated()) return;

        if (!opened) {
            opened = true;
            setTriggerSelected(opened);
            // Before layout has measured the panel this branch is skipped, and the layout listener
            // performs the first slide-in.
            if (panelHeight > minHeight) {
                if (animated) {
                    animateIn();
                } else {
                    panel.setTranslationY(0);
                    panel.setAlpha(1.0f);
                    panel.clearAnimation();
                }
            }

            // The open and close events, and each tab change, are all logged under the same event
            // id, 124008, with different labels.
            EventLogger.onEvent(activity, 124008, "\u6253\u5f00");
        }
    }

    /**
     * Does nothing before inflation or when already closed. Without animation, the panel is parked
     * one panelHeight down, made transparent, and the touch layer is hidden at once.
     */
    public void close(boolean animated) {
        if (!isPanelInflated()) return;

        if (opened) {
            opened = false;
            setTriggerSelected(opened);
            if (animated) {
                animateOut();
            } else {
                panel.setTranslationY(panelHeight);
                panel.setAlpha(0);
                hidePanel();
            }

            EventLogger.onEvent(activity, 124008, "\u5173\u95ed");
        }
    }

    /**
     * Inflates only once, guarded by the panel null check, and then shows the touch layer so that
     * it receives taps while the panel is up.
     */
    private void ensurePanelVisible() {
        if (panel == null) {
            inflatePanel();
        }

        if (isPanelInflated()) {
            touchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the touch layer's visibility changes here. The panel is kept out of view by its
     * translation and alpha, and INVISIBLE keeps the touch layer's space in the layout.
     */
    private void hidePanel() {
        if (isPanelInflated()) {
            touchLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The layout is attached to container, so views are looked up through container. initTabs
     * needs viewPager, and setTabAdVisible and waitForLayout need panel to be non-null, so they
     * run after the lookups.
     */
    private void inflatePanel() {
        if (container == null) {
            return;
        }

        Context context = container.getContext();
        LayoutInflater.from(context).inflate(R.layout.fp_main_pannel, container, true);
        panel = container.findViewById(R.id.fl_main_pannel);
        viewPager = (FPViewpaper) container.findViewById(R.id.fp_pannel_viewpager);
        touchLayout = container.findViewById(R.id.touch_layout);
        // View.findViewById matches the view itself first, so this listener is set on touchLayout.
        // Tapping the touch layer toggles the panel, which closes it when it is open.
        touchLayout.findViewById(R.id.touch_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle(true);
            }
        });

        initTabs();
        setTabAdVisible(tabAdVisible);
        waitForLayout();
    }

    /**
     * Tab 1 holds the global fragment and tab 2 the wechat fragment, each bound to its tab view in
     * the inflated layout. The builder's listener logs each tab's description under event 124008.
     */
    private void initTabs() {
        tabController = new TabController.Builder()
                .setViewPager(viewPager)
                .setFragmentManager(activity.getSupportFragmentManager())
                .setSwipeEnabled(true)
                .setOnTabChangeListener(new TabController.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(TabFragmentModel model) {
                        EventLogger.onEvent(activity, 124008, model.getDescription());
                    }
                })
                .addTab(globalFragment, container.findViewById(R.id.fp_pannel_tab_1), "\u5c55\u793a\u5168\u5c40\u900f\u660e\u58c1\u7eb8Tab")
                .addTab(wechatFragment, container.findViewById(R.id.fp_pannel_tab_2), "\u5c55\u793a\u5fae\u4fe1\u4e3b\u9898Tab")
                .build();

        // Registers this controller so that onTabChanged forwards the selection to the tab's
        // FPTabFragment.
        tabController.setOnTabChangeListener(this);
    }

    /**
     * The listener runs on every layout pass until it removes itself. Each time, it re-measures
     * the panel, parks it off-screen and transparent, and animates it in. It removes itself only
     * once the height exceeds minHeight. For example, a height of 600 gives translationY 600 and a
     * 150 ms slide, while a height of 0 gives a zero duration, so animateIn returns and the
     * listener waits for the next pass.
     */
    private void waitForLayout() {
        if (!isPanelInflated()) return;

        panel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                panelHeight = panel.getHeight();
                panel.setTranslationY(panelHeight);
                panel.setAlpha(0.0f);
                animateIn();

                if (panelHeight > minHeight) {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // the removeGlobalOnLayoutListener name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        panel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        panel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Starts from the panel's current alpha and translation, so reversing a close midway continues
     * from where the panel is. For example, with panelHeight 400 and translationY 100, the
     * duration is 100 * 150 / 400 = 37 ms (37.5 truncated). A panel already at 0 gets no animator.
     */
    private void animateIn() {
        long duration = durationFor(panel.getTranslationY());
        if (duration <= 0) return;

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(panel, "alpha", panel.getAlpha(), 1.0f);
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(panel, "translationY", panel.getTranslationY(), 0.0f);
        translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play(translationAnimator).with(alphaAnimator);
        set.setDuration(duration);
        startAnimation(set);
    }

    /**
     * The distance is measured to the parked position. For example, with the panel at 0 and
     * panelHeight 400, the move is 400 pixels and takes the full 150 ms.
     */
    private void animateOut() {
        long duration = durationFor(panel.getTranslationY() - panelHeight);
        // If the panel is already at panelHeight, no animator starts, so the touch layout is
        // hidden here rather than in onAnimationEnd.
        if (duration <= 0) {
            hidePanel();
            return;
        }

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(panel, "alpha", panel.getAlpha(), 0.0f);
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(panel, "translationY", panel.getTranslationY(), panelHeight);
        translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play(translationAnimator).with(alphaAnimator);
        set.setDuration(duration);
        startAnimation(set);
    }

    // Scales the full animation duration by the share of the panel height still to travel
    private long durationFor(float distance) {
        // Division is done in double and the result is truncated to long. With panelHeight still
        // 0, a zero distance gives NaN, which casts to 0, so the callers start nothing.
        return (long) (Math.abs(distance) * animDuration * 1.0 / panelHeight);
    }

    private boolean isPanelInflated() {
        return panel != null;
    }

    /**
     * Cancelling the old animator reports cancel before end. onAnimationCancel has already cleared
     * currentAnimator by then, so the end callback of a replaced animator does not hide the touch
     * layer.
     */
    private void startAnimation(Animator animator) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        animator.start();
        animator.addListener(this);
        currentAnimator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Ignores animators that have been replaced. The touch layer is hidden only if the panel
        // is still closed when the tracked animator ends, so reopening during a close keeps it
        // visible.
        if (animation == currentAnimator) {
            currentAnimator = null;

            if (!opened) {
                hidePanel();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Clearing the field here makes the end callback that follows a cancel fail the identity
        // check, so a cancelled animation never hides the touch layer.
        if (animation == currentAnimator) {
            currentAnimator = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Shows or hides the panel's ad slot; before the panel is inflated the choice is kept for it.
     */
    public void setTabAdVisible(boolean visible) {
        tabAdVisible = visible;
        if (isPanelInflated()) {
            // The ad slot is looked up through container on each call, and GONE also frees its
            // space in the layout.
            container.findViewById(R.id.fp_pannel_ad).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTabChanged(TabFragmentModel model) {
        if (model.getFragment() instanceof FPTabFragment) {
            ((FPTabFragment) model.getFragment()).onTabSelected();
        }
    }
}
