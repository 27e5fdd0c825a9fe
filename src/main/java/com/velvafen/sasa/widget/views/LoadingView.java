/*
 * Wraps a Lottie animation that plays while the view is in a window. The animation layout is
 * inflated only in onFinishInflate, which runs when the view comes from XML. A view built in code
 * therefore keeps a null lottieView, and the show and hide helpers do nothing. Attaching shows the
 * frame and starts playback; detaching hides it and cancels playback.
 */
package com.velvafen.sasa.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.velvafen.sasa.R;

public class LoadingView extends FrameLayout {
    private LottieAnimationView lottieView;
    private Context context;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(context).inflate(R.layout.layout_lottie, this);
        lottieView = (LottieAnimationView) findViewById(R.id.animation_view);
        // Starts playback right after inflation. onAttachedToWindow calls this again, but the
        // isAnimating check keeps it from restarting.
        showAndPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showAndPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        hideAndStop();
        super.onDetachedFromWindow();
    }

    /**
     * Visibility and playback change together, and only when the animation is not already running.
     */
    private void showAndPlay() {
        if (lottieView != null) {
            if (!lottieView.isAnimating()) {
                setVisibility(VISIBLE);
                lottieView.playAnimation();
            }
        }
    }

    /**
     * Hides and cancels only while animating; if playback has already ended, visibility is left
     * unchanged.
     */
    private void hideAndStop() {
        if (lottieView != null) {
            if (lottieView.isAnimating()) {
                setVisibility(GONE);
                lottieView.cancelAnimation();
            }
        }
    }
}
