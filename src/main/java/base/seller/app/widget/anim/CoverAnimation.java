package base.seller.app.widget.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns an envelope's flap about its top edge: the front cover folds from flat to edge-on, the
 * back cover from edge-on to flat, one after the other.
 */
public class CoverAnimation extends Animation {

    public static final long DURATION = 700L;

    public final boolean front;
    public final Camera camera = new Camera();
    public float centerX;

    public CoverAnimation(boolean front) {
        this.front = front;
        setDuration(DURATION);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = front ? 90f * interpolatedTime : -90f * (1f - interpolatedTime);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, 0);
        matrix.postTranslate(centerX, 0);
    }
}
