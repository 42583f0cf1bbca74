/*
 * Computes scroll positions over time for vertical scrolling: startScroll animates a fixed
 * distance through an interpolator, and fling derives its duration and distance from a velocity
 * using a precomputed deceleration spline. Either call sets the start state and mode, after which
 * the caller polls computeScrollOffset each frame and reads getCurrY. X stays at zero, and a fling
 * keeps Y at zero or above. A fling started while another is running can add the earlier fling's
 * remaining velocity.
 */
package com.evnonix.family.view.widget.datedialog;

import android.content.Context;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class FlingScroller {
    /**
     * These logs give about 2.73; fling uses it to turn a velocity into a duration and a distance.
     */
    private static float DECELERATION_RATE = (float) (Math.log(0.75) / Math.log(0.9));
	private static float REFERENCE_VELOCITY = 800.0F;
  
	private static final float[] SPLINE_POSITION;
	private static float SPLINE_P1 = 0.4F;
	private static float SPLINE_P2 = 1.0F - SPLINE_P1;
	static {
		// For each time fraction p, the loop bisects on x until the spline's time term tx is
		// within 1e-5 of p, then stores coef + x³ as the distance fraction.
		SPLINE_POSITION = new float[101];

		float x_min = 0.0F;
		for (int i = 0; i <= 100; i++) {
			float p = i / 100.0F;
			float x_max = 1.0F;
			while (true) {
				float x = x_min + (x_max - x_min) / 2.0F;
				float coef = 3.0F * x * (1.0F - x);
				float tx = coef * ((1.0F - x) * SPLINE_P1 + x * SPLINE_P2) + x
						* (x * x);
				if (Math.abs(tx - p) < 1.E-05D) {
					SPLINE_POSITION[i] = (coef + x * (x * x));
					break;
				}
				if (tx > p)
					x_max = x;
				else
					x_min = x;
			}

		}
		// Pins the last sample to exactly 1 so the table ends at the full distance regardless of
		// the bisection tolerance.
		SPLINE_POSITION[100] = 1.0F;
	}

	private static float VISCOUS_FLUID_NORMALIZE;
	
	private static float VISCOUS_FLUID_SCALE = 8.0F;

	static {
		// Set to 1 first so viscousFluid(1) returns its raw value, whose inverse then makes
		// viscousFluid(1) equal 1; this relies on VISCOUS_FLUID_SCALE being initialized above.
		VISCOUS_FLUID_NORMALIZE = 1.0F;
		VISCOUS_FLUID_NORMALIZE = 1.0F / viscousFluid(1.0F);
	}

	private static float viscousFluid(float x) {
		float normalize = VISCOUS_FLUID_NORMALIZE;
		x *= VISCOUS_FLUID_SCALE;
		if (x < 1.0F)
			x -= 1.0F - (float) Math.exp(-x);
		else
			x = (1.0F - (float) Math.exp(1.0F - x)) * 0.63212055F + 0.36787945F;
		return normalize * x;
	}


	/**
	 * Flywheel 飞轮，飞轮缓冲器
	 */
	private boolean useFlywheel;
	/**
	 * 0 = startScroll with interpolation, 1 = fling along the spline.
	 */
	private int mode;
	private long startTime;

	private Interpolator interpolator;
	private final float pixelsPerInch;
	private float flingDeceleration;
	private int startX;
	private int startY;
	private float deltaX;
	private float deltaY;
	private int duration;
	private int finalX;
	private int finalY;
	private boolean finished = true;
	private int currX;
	private int currY;
	private float invDuration;

	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	private float currVelocity;
	
	public final boolean isFinished() {
		return finished;
	}

	public final void forceFinished() {
		finished = true;
	}

	public final int getCurrY() {
		return currY;
	}

	public final int getStartY() {
		return startY;
	}

	public final int getFinalY() {
		return finalY;
	}

	public FlingScroller(Context context, Interpolator interpolator1) {
		this(context, interpolator1, (byte) 0);
	}

	public FlingScroller(Context context, Interpolator interpolator,
			byte useFlywheel2) {
		this.interpolator = interpolator;
		// Display density is relative to 160 dpi, so this gives pixels per inch.
		pixelsPerInch = context.getResources().getDisplayMetrics().density
				* 160.0F;
		flingDeceleration = ViewConfiguration.getScrollFriction()
				* (386.0878F * pixelsPerInch);
		// Every construction turns the flywheel on; the byte argument is not read.
		useFlywheel = true;
	}

	/**
	 * Returns false only once finished; the call that reaches the end snaps to the final position
	 * and still returns true, giving callers one last frame.
	 */
	public final boolean computeScrollOffset() {
		boolean result ;
		if (finished) 
			result = false;
		else {
			int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
			if (timePassed < duration) {
				switch (mode) {
				case 0:
					float scale = timePassed * invDuration;
					float sScale;
					if (interpolator == null)
						sScale = viscousFluid(scale);
					else
						sScale = interpolator.getInterpolation(scale);

					currX = startX + Math.round(deltaX * sScale);
					currY = startY + Math.round(deltaY * sScale);
					break;
				case 1:
					float timeCoef = (float) timePassed / duration;
					// timePassed < duration keeps timeCoef below 1, so index is at most 99 and
					// index + 1 is valid; timeCoef 0.255 gives index 25 and a value halfway
					// between samples 25 and 26.
					int index = (int) (100.0F * timeCoef);

					float sig = SPLINE_POSITION[index];
					float distanceCoef = sig + (timeCoef - index / 100.0F)
							/ ((index + 1) / 100.0F - index / 100.0F)
							* (SPLINE_POSITION[(index + 1)] - sig);
					currX = startX
							+ Math.round(distanceCoef * (finalX - startX));
					currX = Math.min(currX, maxX);
					currX = Math.max(currX, minX);

					currY = startY
							+ Math.round(distanceCoef * (finalY - startY));

					currY = Math.min(currY, maxY);
					currY = Math.max(currY, minY);
					
					// Clamping lets a fling reach its end before its duration runs out.
					if (currX == finalX && currY == finalY) {
						finished = true;
					}
					break;
				}

			} else {
				currX = finalX;
				currY = finalY;
				finished = true;
			}
			result = true;
		}
		return result;
	}

	/**
	 * Y-only scroll from 0 to dy; a duration of 0 makes the next poll jump straight to dy.
	 */
	public final void startScroll(int dy, int duration2) {
		mode = 0;
		finished = false;
		duration = duration2;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		startY = 0;
		startX = 0;
		
		finalY = 0 + dy;
		finalX = 0;

		deltaY = dy;
		deltaX = 0.0F;
		invDuration = 1.0F / this.duration;
	}

	public final void fling(int startY2, int velocityX, int velocityY) {
		int velocity2;
		// While a fling runs, its velocity, reduced in proportion to the elapsed time, is split
		// along the old direction and added to the new velocity when the signs match.
		if ((!this.useFlywheel) || (this.finished))
			velocity2 = velocityY;
		else {

			float velocity1 = this.currVelocity
					- this.flingDeceleration
					* (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime)
					/ 2000.0F;
			float totalX = this.finalX - this.startX;
			float totalY = this.finalY - this.startY;
			float totalDistance = FloatMath
					.sqrt(totalX * totalX + totalY * totalY);
			float vX = totalX / totalDistance * velocity1;
			float vY = totalY / totalDistance * velocity1;
			if ((Math.signum(0.0F) == Math.signum(vX))
					&& (Math.signum(velocityY) == Math.signum(vY))) {
				velocityX = (int) (0.0F + vX);
				velocity2 = (int) (velocityY + vY);
			} else {
				velocity2 = velocityY;
			}
		}

		this.mode = 1;
		this.finished = false;
		float velocity = FloatMath.sqrt(velocityX * velocityX + velocity2
				* velocity2);
		this.currVelocity = velocity;

		// Example: a velocity of 2000 gives log(0.4 × 2000 / 800) = 0, so the duration is 1000 ms
		// and the distance is 800 pixels.
		double logVelocity = Math.log(SPLINE_P1 * velocity / REFERENCE_VELOCITY);
		this.duration = (int) (1000.0D * Math.exp(logVelocity
				/ (DECELERATION_RATE - 1.0D)));
		this.startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startY = startY2;
		this.startX = 0;
		float dirX;
		float dirY;
		// Avoids dividing by zero; a zero velocity also yields a zero distance below.
		if (velocity == 0.0F) {
			dirX = 1.0F;
			dirY = 1.0F;
		} else {
			dirX = velocityX / velocity;
			dirY = velocity2 / velocity;
		}
		int distance = (int) (REFERENCE_VELOCITY * Math.exp(DECELERATION_RATE
				/ (DECELERATION_RATE - 1.0D) * logVelocity));

		// X is held to 0..0 and Y is bounded only below, so a fling never moves X and never ends
		// below zero.
		this.minX = 0;
		this.maxX = 0;
		this.minY = 0;

		this.maxY = Integer.MAX_VALUE;

		this.finalX = (this.startX + Math.round(dirX * distance));

		this.finalX = Math.min(this.finalX, this.maxX);

		this.finalX = Math.max(this.finalX, this.minX);

		this.finalY = (startY2 + Math.round(dirY * distance));

		this.finalY = Math.min(this.finalY, this.maxY);

		this.finalY = Math.max(this.finalY, this.minY);

	}
}
