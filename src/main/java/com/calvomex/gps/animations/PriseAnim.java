/*
 * Plays a two-stage effect on one view: the view grows from small to big, then fades out, then is
 * hidden, and an optional listener is told. Both animations are loaded once in the constructor and
 * chained through listeners that initAnimation installs. initAnimation must therefore be called
 * with the target view before statAnim.
 */
package com.calvomex.gps.animations;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calvomex.gps.R;

public class PriseAnim {
    private Animation anim_fade_out;

    private Animation anim_small_to_big;

    private View view;
    private AnimEndListner endListner ;
    public PriseAnim(Activity context) {
        anim_fade_out = AnimationUtils.
                loadAnimation(context, R.anim.fade_out);
        anim_small_to_big = AnimationUtils
                .loadAnimation(context, R.anim.small_to_big);

    }

    public void initAnimation(View view) {
        this.view = view;
        anim_small_to_big.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade is cancelled first so that one still running from an earlier play
                // restarts from its beginning.
                anim_fade_out.cancel();
                PriseAnim.this.view.startAnimation(anim_fade_out);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim_fade_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE leaves the view taking no space after the effect; the end listener, if set,
                // is notified after that.
                PriseAnim.this.view.setVisibility(View.GONE);
                if(endListner!=null){
                    endListner.onEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void statAnim() {
        // The view is brought to the front and made visible first, because the previous run ended
        // with it GONE. Cancelling the grow animation restarts one still in progress.
        view.bringToFront();
        view.setVisibility(View.VISIBLE);
        anim_small_to_big.cancel();
        view.startAnimation(anim_small_to_big);

    }

    public void setEndListner(AnimEndListner listner){
        this.endListner = listner;
    }

    public interface AnimEndListner{
        void onEnd();
    }
}
