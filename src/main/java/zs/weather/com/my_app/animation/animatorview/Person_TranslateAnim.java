package zs.weather.com.my_app.animation.animatorview;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * The drifting-cloud animation of the personal page: the view sways slowly left and right by a
 * tenth of its parent's width, once per duration. The movement follows a sine, so it is smooth
 * at the turns and where a repeat starts. One instance may be shared by several views.
 */
public class Person_TranslateAnim extends Animation {

    /** Largest offset, as a fraction of the parent's width. */
    private static final float AMPLITUDE = 0.1f;

    private float mAmplitudePx;

    public Person_TranslateAnim() {
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mAmplitudePx = AMPLITUDE * (parentWidth > 0 ? parentWidth : width);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float dx = (float) Math.sin(interpolatedTime * 2 * Math.PI) * mAmplitudePx;
        t.getMatrix().setTranslate(dx, 0);
    }
}
