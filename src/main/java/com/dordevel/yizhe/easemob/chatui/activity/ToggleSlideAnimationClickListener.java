/*
 * Toggles the activity's list layout with a 500 ms vertical slide. A hidden layout is made visible
 * and slides down from one full height above its place. A visible layout slides up by its own
 * height, and PageAnimationListener, which holds this listener, receives the animation callbacks.
 */
package com.dordevel.yizhe.easemob.chatui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class ToggleSlideAnimationClickListener implements View.OnClickListener {
    final AndNewAdviceActivity activity;

    ToggleSlideAnimationClickListener(AndNewAdviceActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        if (activity.listLayout.getVisibility() == View.GONE) {
            AnimationSet set = new AnimationSet(true);
            // 属性集合，如果为true，则动画内部相关属性共享
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            // Relative to self, -1.0 on the y axis starts the view one full height above its final
            // position.
            animation.setDuration(500);
            set.addAnimation(animation);
            // 显示控件动画
            activity.listLayout.startAnimation(animation);
            // Visibility is set right after the animation starts, so the view is on screen while
            // it moves.
            activity.listLayout.setVisibility(View.VISIBLE);
        } else {
            AnimationSet set = new AnimationSet(true);
            // These are absolute pixels; for example, a 400 px layout moves from 0 to -400.
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                    -activity.listLayout.getHeight());
            animation.setDuration(500);
            set.addAnimation(animation);
            // 隐藏控件动画
            activity.listLayout.startAnimation(set);
            animation.setAnimationListener(new PageAnimationListener(this));
        }
    }
}
