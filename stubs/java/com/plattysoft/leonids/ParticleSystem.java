// Stand-in for the Leonids particle library (com.plattysoft.leonids, never on Maven Central): emits drawables from a view's edge and animates them over the parent view.
package com.plattysoft.leonids;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {

    private static class Particle {
        float x, y, speedX, speedY, rotation, scale;
        long age;
    }

    private static final long FRAME_MILLIS = 16;

    private final ViewGroup parentView;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final float dpToPx;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();

    private int minRotation, maxRotation;
    private float minScale = 1f, maxScale = 1f;
    private float minSpeedX, maxSpeedX, minSpeedY, maxSpeedY;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    private View emitter;
    private int gravity;
    private int particlesPerSecond;
    private float pendingEmission;
    private ParticleView particleView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastStepMillis;
    private final Runnable stepper = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            step(now - lastStepMillis);
            lastStepMillis = now;
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public ParticleSystem(ViewGroup parentView, int maxParticles, Drawable drawable, long timeToLive) {
        this.parentView = parentView;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
        this.dpToPx = parentView.getResources().getDisplayMetrics().density;
    }

    /** Rotation of a new particle, in degrees. */
    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        minRotation = minAngle;
        maxRotation = maxAngle;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** Speeds in dp per millisecond. */
    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        minSpeedX = speedMinX * dpToPx;
        maxSpeedX = speedMaxX * dpToPx;
        minSpeedY = speedMinY * dpToPx;
        maxSpeedY = speedMaxY * dpToPx;
        return this;
    }

    /** A particle fades out over the last milliseconds of its life. */
    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        fadeOutMillis = milliseconds;
        fadeOutInterpolator = interpolator;
        return this;
    }

    /** Emits particlesPerSecond particles from the given edge of the emitter until cancel(). */
    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond) {
        this.emitter = emitter;
        this.gravity = gravity;
        this.particlesPerSecond = particlesPerSecond;
        if (particleView == null) {
            particleView = new ParticleView(parentView.getContext());
            parentView.addView(particleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        handler.removeCallbacks(stepper);
        lastStepMillis = SystemClock.uptimeMillis();
        handler.postDelayed(stepper, FRAME_MILLIS);
    }

    public void cancel() {
        handler.removeCallbacks(stepper);
        if (particleView != null) {
            parentView.removeView(particleView);
            particleView = null;
        }
        particles.clear();
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void step(long deltaMillis) {
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            p.age += deltaMillis;
            p.x += p.speedX * deltaMillis;
            p.y += p.speedY * deltaMillis;
            if (p.age >= timeToLive) {
                it.remove();
            }
        }
        pendingEmission += particlesPerSecond * deltaMillis / 1000f;
        int[] parentPos = new int[2];
        int[] emitterPos = new int[2];
        parentView.getLocationInWindow(parentPos);
        emitter.getLocationInWindow(emitterPos);
        float left = emitterPos[0] - parentPos[0];
        float top = emitterPos[1] - parentPos[1];
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        while (pendingEmission >= 1f && particles.size() < maxParticles) {
            pendingEmission -= 1f;
            Particle p = new Particle();
            p.x = horizontal == Gravity.LEFT ? left : horizontal == Gravity.RIGHT ? left + emitter.getWidth() : left + random.nextFloat() * emitter.getWidth();
            p.y = vertical == Gravity.TOP ? top : vertical == Gravity.BOTTOM ? top + emitter.getHeight() : top + random.nextFloat() * emitter.getHeight();
            p.speedX = between(minSpeedX, maxSpeedX);
            p.speedY = between(minSpeedY, maxSpeedY);
            p.rotation = between(minRotation, maxRotation);
            p.scale = between(minScale, maxScale);
            particles.add(p);
        }
        pendingEmission = Math.min(pendingEmission, 1f);
        if (particleView != null) {
            particleView.invalidate();
        }
    }

    private class ParticleView extends View {

        ParticleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int halfWidth = drawable.getIntrinsicWidth() / 2;
            int halfHeight = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
            for (Particle p : particles) {
                float alpha = 1f;
                long fadeStart = timeToLive - fadeOutMillis;
                if (fadeOutMillis > 0 && p.age > fadeStart) {
                    alpha = 1f - fadeOutInterpolator.getInterpolation((p.age - fadeStart) / (float) fadeOutMillis);
                }
                canvas.save();
                canvas.translate(p.x, p.y);
                canvas.rotate(p.rotation);
                canvas.scale(p.scale, p.scale);
                drawable.setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
