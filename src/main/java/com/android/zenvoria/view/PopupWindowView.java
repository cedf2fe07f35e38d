/*
 * Overlay container that slides a content panel down from the top over a dimmed black backdrop.
 * setView adds the given view into an internal FrameLayout, keeps it invisible, and records its
 * height from the first layout pass that reports a non-zero height. show slides the panel from
 * -height to 0 while fading the backdrop up to overlayAlpha; hide reverses both and then hides
 * both views. Tapping the backdrop calls hide. Call show only after the height has been measured,
 * because both animations and the alpha math use contentHeight.
 */
package com.android.zenvoria.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class PopupWindowView extends RelativeLayout {


    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    /**
     * Full-size child added first, so content added later draws above it; it stays GONE until
     * show.
     */
    private FrameLayout  overlay        = null;
    private FrameLayout  contentView    = null;
    /**
     * Highest backdrop alpha, reached when the panel is fully shown.
     */
    private float  overlayAlpha  = 0.6f;
    private int    animDuration  = 300;
    private int    contentHeight = 0;

    public PopupWindowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        overlay = new FrameLayout(getContext());

        //背景色

        overlay.setBackgroundColor(Color.BLACK);
        overlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        addView(overlay, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        overlay.setVisibility(GONE);

        contentView = new FrameLayout(getContext());
    }

    public PopupWindowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PopupWindowView(Context context) {
        this(context, null);
    }


    /**
     * 设置View
     */
    public void setView(final View view) {

        //内容映射
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each call adds another child to contentView; earlier views are not removed.
        contentView.addView(view, layoutParams1);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //判断父容器
       if(contentView.getParent()==null) {
            addView(contentView, layoutParams);
        }
        // INVISIBLE instead of GONE, so the panel is still laid out and its height can be measured
        // before it is shown.
        contentView.setVisibility(INVISIBLE);
        //获取内容高度

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("msg", "--》" + contentView.getHeight());
                contentHeight = contentView.getHeight();
                if (contentHeight != 0) {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    public void show() {
        animateShow();
    }

    public void hide() {
        animateHide();
    }

    private void animateShow() {
        // A new show starts only when no show animation is running. If the panel is already
        // visible, show works as a toggle and hides it.
        if (showAnimator == null || !showAnimator.isRunning()) {
            if (contentView.getVisibility() == VISIBLE) {
                hide();
            } else {
                showAnimator = ObjectAnimator.ofFloat(contentView, "translationY", -contentHeight, 0);

                //处理透明度
                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentValue = (Float) animation.getAnimatedValue();
                        //进行百分比转换
                        float fraction = Math.abs(currentValue) / contentHeight;
                        float alphaValue = (1 - fraction) * overlayAlpha;
                        overlay.setAlpha(alphaValue);

                    }
                });

                showAnimator.addListener(new AnimatorListenerAdapter() {
                                             @Override
                                             public void onAnimationStart(Animator animation) {
                                                 super.onAnimationStart(animation);
                                                 // Both views become visible at the start of the
                                                 // animation, so the first frame already shows the
                                                 // panel at -contentHeight.
                                                 contentView.setVisibility(VISIBLE);
                                                 overlay.setVisibility(VISIBLE);
                                             }
                                         }
                );
                showAnimator.setDuration(animDuration);
                showAnimator.start();
            }
        }
    }

    private void animateHide() {

        // Ignored while a hide animation is running. Unlike show it does not check visibility, so
        // hide on a hidden panel still plays and ends with both views GONE.
        if (hideAnimator == null || !hideAnimator.isRunning()) {
            hideAnimator = ObjectAnimator.ofFloat(contentView, "translationY", 0, -contentHeight);
            //处理透明度
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (Float) animation.getAnimatedValue();
                    //进行百分比转换
                    float fraction = Math.abs(currentValue) / contentHeight;
                    float alphaValue = (1 - fraction) * overlayAlpha;
                    overlay.setAlpha(alphaValue);

                }
            });

            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    super.onAnimationEnd(animation);
                    // The backdrop and panel leave layout and touch only after the slide ends;
                    // GONE also sends the next show into its animating branch.
                    overlay.setVisibility(GONE);
                    contentView.setVisibility(GONE);
                }


            });

            hideAnimator.setDuration(animDuration);
            hideAnimator.start();

        }
    }


}
