/*
 * Animates one slot-machine reel made of two stacked ImageViews: each step slides the current
 * image up out of view and the next image up into place. setValueRandom chains these steps through
 * the animator's end callback and advances the shared counter old_value until it equals the
 * target. It then shows face target % 6 on next_image and reports it through the registered
 * IEventEnd. setImage maps a face index to a drawable and stores the index as the view's tag,
 * which getValue later parses. setEventEnd must therefore be called before a spin, and getValue
 * has a value only after a spin has finished.
 */
package com.caltalin.social.app.earnmoney.Game.Jackpot;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caltalin.social.app.earnmoney.R;

public class ImageViewScrolling extends FrameLayout {
    ImageView current_image, next_image;
    IEventEnd iEventEnd;
    /**
     * Length of one scroll step in milliseconds; a spin to target T runs T + 1 steps.
     */
    private static   int ANIMATION_DUR = 200;
    public void setEventEnd(IEventEnd iEventEnd){
        this.iEventEnd = iEventEnd;
    }
    int last_result = 0;

    public ImageViewScrolling(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context){
        // Inflates the reel layout into this FrameLayout; that layout must contain views with the
        // ids currentImage and nextImage.
        LayoutInflater.from(context).inflate(R.layout.image_view_scrolling,this);
        current_image = getRootView().findViewById(R.id.currentImage);
        next_image = getRootView().findViewById(R.id.nextImage);
        // Starting offset for next_image; setValueRandom moves it below the view again before
        // every step, so later steps do not depend on this value.
        next_image.setTranslationY(getHeight());
    }
    /**
     * Step counter shared by the chained steps of one spin; it returns to 0 when the spin ends, so
     * the next spin starts again from face 0.
     */
    int old_value = 0;

    /**
     * Runs one step and starts the next one from its end callback. Trace for target 2: the first
     * end shows face 0, sees 0 != 2, starts a step and sets old_value to 1. The next end shows
     * face 1, starts another step and sets old_value to 2. The third end sees 2 == 2, resets the
     * counter, shows face 2 on next_image and calls eventEnd(2, 2).
     */
    public void setValueRandom(int count, int target){
            current_image.animate().translationY(-getHeight())
                .setDuration(ANIMATION_DUR).start();

            // Places next_image one height below its resting spot so it can slide up to 0.
            next_image.setTranslationY(next_image.getHeight());
            next_image.animate().translationY(0)
                    .setDuration(ANIMATION_DUR)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // current_image takes the face for this step and snaps back to its
                            // resting position, so the next step can slide it up again.
                            setImage(current_image, old_value % 6);
                            current_image.setTranslationY(0);
                            // setValueRandom is called before old_value++, but the new step ends
                            // only after this callback returns, so the next callback already sees
                            // the incremented counter.
                            if(old_value != target){
                                setValueRandom(old_value, target);
                                old_value++;
                            }else{
                                old_value = 0;
                                last_result = 0;
                                // The result face is written to next_image, because getValue reads
                                // its tag.
                                setImage(next_image,target % 6);
                                // iEventEnd must be set by now; value is the face index 0..5 and
                                // count is the raw target.
                                iEventEnd.eventEnd(target % 6, target);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
    }



    /**
     * Faces 0 to 4 select image_1 to image_5 through the Utils constants, and any other index,
     * including 5, selects image_6. The index is stored as the tag for getValue.
     */
    public void setImage(ImageView imageview, int count) {
        if (count == Utils.fruit1) {
            imageview.setImageResource(R.drawable.image_1);
        } else if (count == Utils.fruit2) {
            imageview.setImageResource(R.drawable.image_2);
        } else if (count == Utils.fruit3) {
            imageview.setImageResource(R.drawable.image_3);
        } else if (count == Utils.fruit4) {
            imageview.setImageResource(R.drawable.image_4);
        } else if (count == Utils.fruit5) {
            imageview.setImageResource(R.drawable.image_5);
        } else {
            imageview.setImageResource(R.drawable.image_6);
        }
        imageview.setTag(count);
        last_result = count;
    }
    /**
     * Parses the tag that setImage stored on next_image at the end of the last spin.
     */
    public int getValue(){
        return Integer.parseInt(next_image.getTag().toString());
    }
}
