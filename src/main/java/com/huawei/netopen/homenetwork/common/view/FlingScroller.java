/*
 * Computes scroll positions over time for two kinds of motion: startScroll moves a fixed distance
 * over a given duration along an eased curve, and fling derives a distance and duration from a
 * velocity and follows a precomputed spline table, clamped to bounds. Neither moves anything
 * itself; they record the start time and targets, and the caller must poll computeScrollOffset,
 * which updates the current position from elapsed animation time and reports whether another
 * update is needed. The shared mode field picks the curve computeScrollOffset uses, and with
 * flywheel on, a fling started mid-motion can add the running velocity.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.huawei.netopen.homenetwork.common.entity.model.EightIntHolder;

public class FlingScroller {
    private static final float START_TENSION = 0.4F;

    private static final float END_TENSION = 0.6F;

    private static final int NB_SAMPLES = 100;

    private static final float EPSILON = 0.00001f;

    private static final int MODE_INTERPOLATOR = 0;

    private static final int MODE_SPLINE = 1;

    private static final float SPLINE_SCALE = 800.0F;

    /**
     * About 2.73 (ln 0.75 / ln 0.9); fling raises the scaled velocity to the power 1/(rate-1) for
     * duration and rate/(rate-1) for distance, so distance grows faster than duration as velocity
     * rises.
     */
    private static final float DECELERATION_RATE = (float) (Math.log(0.75) / Math.log(0.9));

    /**
     * Distance fraction sampled at times 0, 0.01, ..., 1 of a fling, filled once by the static
     * block and read by computeScrollOffset in spline mode.
     */
    private static final float[] SPLINE_POSITION = new float[101];

    private static final float VISCOUS_SCALE = 8.0F;

    // Scales viscousFluid(1) to 1; computed in the static block below
    private static float VISCOUS_NORMALIZE = 1.0F;

    static {
        // Bisection solves tx(x) = alpha for each sample, then stores the matching distance
        // 3x(1-x)+x^3; x_min is not reset between samples because tx rises with x, so each root
        // lies at or above the previous one.
        float x_min = 0.0F;
        for (int i = 0; i <= NB_SAMPLES; i++) {
            float alpha = i / 100.0F;
            float x_max = 1.0F;
            while (true) {
                float x = x_min + (x_max - x_min) / 2.0F;
                float coef = 3.0F * x * (1.0F - x);
                float tx = coef * ((1.0F - x) * START_TENSION + x * END_TENSION) + x * x * x;
                // Stops within 1e-5 of alpha; for alpha = 0.5 the root is x = 0.5 (tx = 0.375 +
                // 0.125), giving a stored distance of 0.75 + 0.125 = 0.875.
                if (Math.abs(tx - alpha) < 1e-5) {
                    SPLINE_POSITION[i] = coef + x * x * x;
                    break;
                } else if (tx > alpha) {
                    x_max = x;
                } else {
                    x_min = x;
                }
            }
        }
        // Forced to exactly 1 so a fling ends at its full distance rather than within the
        // bisection tolerance.
        SPLINE_POSITION[NB_SAMPLES] = 1.0F;
        // Runs while VISCOUS_NORMALIZE is still 1, so viscousFluid(1) returns its raw value here
        // and exactly 1 afterwards.
        VISCOUS_NORMALIZE = 1.0F / viscousFluid(1.0F);
    }

    /**
     * When true, a fling started while another is running may inherit that motion's velocity.
     */
    private final boolean flywheel;

    private final float physicalCoeff;

    private final Interpolator interpolator;

    /**
     * MODE_INTERPOLATOR or MODE_SPLINE, set by startScroll or fling and read by
     * computeScrollOffset.
     */
    private int mode;

    private int startX;

    private int startY;

    private int finalX;

    private int finalY;

    /**
     * Only spline mode clamps against these bounds; startScroll leaves them as the last fling set
     * them.
     */
    private int minX;

    private int maxX;

    private int minY;

    private int maxY;

    private int currX;

    private int currY;

    private long startTime;

    private int duration;

    private float durationReciprocal;

    private float deltaX;

    private float deltaY;

    /**
     * Starts true, so computeScrollOffset returns false until a scroll or fling begins.
     */
    private boolean finished = true;

    private float velocity;

    /**
     * Holds the deceleration from getDeceleration, used only by getCurrVelocity.
     */
    private float friction;

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.interpolator = interpolator;
        physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0F;
        friction = getDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    private float getDeceleration(float friction) {
        return physicalCoeff * 386.0878F * friction;
    }

    static float viscousFluid(float x) {
        x *= VISCOUS_SCALE;
        // Below 1 the curve is x - (1 - e^-x); above, it rises toward 1 from 0.36787945, the first
        // branch's value at x = 1, so the pieces join without a jump.
        if (x < 1.0F) {
            x -= (1.0F - (float) Math.exp(-x));
        } else {
            float start = 0.36787945F;
            x = (1.0F - (float) Math.exp(1.0F - x)) * (1.0F - start) + start;
        }
        return x * VISCOUS_NORMALIZE;
    }

    /**
     * Duration is in animation milliseconds; a duration of 0 makes the reciprocal infinite, but
     * computeScrollOffset then jumps straight to the target without using it.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = MODE_INTERPOLATOR;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0F / this.duration;
    }

    /**
     * Start scrolling based on a fling gesture. The distance / time ratio is
     * controlled by the velocity. Friction controls how the velocity
     * reduces over time.
     *
     * @param eightIntHolder holds the starting point (X, Y), the initial
     *                       velocity (X, Y) in pixels per second, and the
     *                       minimum and maximum X and Y values the scroller
     *                       will not scroll past
     */
    public void fling(EightIntHolder eightIntHolder) {
        int startX = eightIntHolder.getStartX();
        int startY = eightIntHolder.getStartY();
        int velocityX = eightIntHolder.getVelocityX();
        int velocityY = eightIntHolder.getVelocityY();
        int minX = eightIntHolder.getMinX();
        int maxX = eightIntHolder.getMaxX();
        int minY = eightIntHolder.getMinY();
        int maxY = eightIntHolder.getMaxY();

        // Continue a scroll or fling in progress
        if (flywheel && !finished) {
            // The old speed is projected onto the previous motion's direction and added only when
            // both axes of the new velocity share its sign, so a reversed fling keeps its own
            // speed.
            float oldVel = getCurrVelocity();

            float dx = finalX - this.startX;
            float dy = finalY - this.startY;
            float hyp = (float) Math.sqrt(dx * dx + dy * dy);

            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            if (Math.abs(Math.signum(velocityX) - Math.signum(oldVelocityX)) < EPSILON
                    && Math.abs(Math.signum(velocityY) - Math.signum(oldVelocityY)) < EPSILON) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mode = MODE_SPLINE;
        finished = false;

        float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);

        this.velocity = velocity;
        // With velocity 2000, START_TENSION*velocity/SPLINE_SCALE is 1 and l is 0, giving 1000 ms
        // and 800 pixels; velocity 0 makes l negative infinity, so duration and distance are 0 and
        // the first computeScrollOffset call ends at the start point.
        final double l = Math.log(START_TENSION * velocity / SPLINE_SCALE);
        duration = (int) (1000.0 * Math.exp(l / (DECELERATION_RATE - 1.0)));

        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // A zero velocity already yields zero distance, so the coefficient of 1 only avoids
        // dividing by zero.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        int totalDistance = (int) (SPLINE_SCALE * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l));

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        finalX = startX + Math.round(coeffX * totalDistance);
        // Pin to minX <= finalX <= maxX
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + Math.round(totalDistance * coeffY);
        // Pin to minY <= finalY <= maxY
        finalY = Math.min(finalY, maxY);
        finalY = Math.max(finalY, this.minY);
    }

    /**
     * Setting true stops the motion where it is; currX and currY keep their last values instead of
     * jumping to the target.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Returns true on every call while moving, including the one that reaches the end; only a call
     * made when already finished returns false.
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (timePassed < duration) {
            switch (mode) {
                case MODE_INTERPOLATOR:

                    final float x = timePassed * durationReciprocal;
                    float coef;
                    if (interpolator == null) {
                        coef = viscousFluid(x);
                    } else {
                        coef = interpolator.getInterpolation(x);
                    }

                    currX = startX + Math.round(coef * deltaX);
                    currY = startY + Math.round(coef * deltaY);
                    break;

                case MODE_SPLINE:
                    // Because timePassed is below duration, t is below 1 and index at most 99,
                    // keeping both table reads in range; t = 0.255 gives index 25 and a distance
                    // halfway between samples 25 and 26.
                    final float t = (float) timePassed / duration;
                    final int index = (int) (NB_SAMPLES * t);
                    float distanceCoef;
                    float velocityCoef = 0.0F;

                    final float t_inf = (float) index / NB_SAMPLES;
                    final float t_sup = (float) (index + 1) / NB_SAMPLES;
                    final float d_inf = index >= 0 && index < SPLINE_POSITION.length ? SPLINE_POSITION[index] : 0;
                    final float d_sup = index >= 0 && index < SPLINE_POSITION.length - 1 ? SPLINE_POSITION[index + 1]
                            : 0F;

                    velocityCoef = d_inf + (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);

                    distanceCoef = velocityCoef;

                    currX = startX + Math.round(distanceCoef * (finalX - startX));
                    // Pin to minX <= currX <= maxX
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = startY + Math.round(distanceCoef * (finalY - startY));
                    // Pin to minY <= currY <= maxY
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // Rounding near the top of the curve can land on the target before the
                    // duration ends; marking finished here stops further updates.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }

                    break;
                default:
                    break;
            }
        } else {
            // Once time runs out the position snaps to the target in either mode.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    public float getCurrVelocity() {
        // Linear decay: the fling's start speed minus friction times elapsed milliseconds over
        // 2000, read by fling's flywheel step.
        return velocity - friction * timePassed() / 2000.0f;
    }

    public final int getCurrY() {
        return currY;
    }

    public final int getDuration() {
        return duration;
    }

    public final int getFinalY() {
        return finalY;
    }

    public final int getStartY() {
        return startY;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Milliseconds since the last startScroll or fling, on the same clock computeScrollOffset
     * uses.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }
}
