// Stand-in for the AccelListener of the vendored ad view SDK (com.velrolia): reports tilt, shake, heading and rotation from the device sensors to the ad view.
package com.velrolia.android.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class AccelListener implements SensorEventListener {

    private static final float SHAKE_THRESHOLD = 1.5f * SensorManager.GRAVITY_EARTH;
    private static final long SHAKE_PAUSE_MILLIS = 500;

    int registeredHeadingListeners;
    int registeredRotationListeners;
    int registeredShakeListeners;
    int registeredTiltListeners;

    private final SensorManager sensorManager;
    private final AditionView aditionView;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private long lastShake;

    AccelListener(Context context, AditionView aditionView) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.aditionView = aditionView;
    }

    /** Starts or stops one of the services "tilt" (also "acceleration"), "shake", "heading" or "rotation". */
    void switchListener(String service, boolean enabled) {
        int delta = enabled ? 1 : -1;
        if ("tilt".equals(service) || "acceleration".equals(service)) {
            registeredTiltListeners = Math.max(0, registeredTiltListeners + delta);
        } else if ("shake".equals(service)) {
            registeredShakeListeners = Math.max(0, registeredShakeListeners + delta);
        } else if ("heading".equals(service)) {
            registeredHeadingListeners = Math.max(0, registeredHeadingListeners + delta);
        } else if ("rotation".equals(service)) {
            registeredRotationListeners = Math.max(0, registeredRotationListeners + delta);
        } else {
            return;
        }
        register();
    }

    void stopAllListeners() {
        registeredHeadingListeners = 0;
        registeredRotationListeners = 0;
        registeredShakeListeners = 0;
        registeredTiltListeners = 0;
        register();
    }

    private void register() {
        if (sensorManager == null) {
            return;
        }
        sensorManager.unregisterListener(this);
        hasGravity = false;
        hasGeomagnetic = false;
        if (registeredTiltListeners + registeredShakeListeners + registeredHeadingListeners > 0) {
            listen(Sensor.TYPE_ACCELEROMETER);
        }
        if (registeredHeadingListeners > 0) {
            listen(Sensor.TYPE_MAGNETIC_FIELD);
        }
        if (registeredRotationListeners > 0) {
            listen(Sensor.TYPE_GYROSCOPE);
        }
    }

    private void listen(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, gravity, 0, 3);
                hasGravity = true;
                if (registeredTiltListeners > 0) {
                    aditionView.onTilt(degrees(x, y, z), degrees(y, x, z), degrees(z, x, y));
                }
                if (registeredShakeListeners > 0 && Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD
                        && event.timestamp / 1000000 - lastShake > SHAKE_PAUSE_MILLIS) {
                    lastShake = event.timestamp / 1000000;
                    aditionView.onShake();
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                System.arraycopy(event.values, 0, geomagnetic, 0, 3);
                hasGeomagnetic = true;
                break;
            case Sensor.TYPE_GYROSCOPE:
                aditionView.onRotate((float) Math.toDegrees(x), (float) Math.toDegrees(y), (float) Math.toDegrees(z));
                break;
            default:
                break;
        }
        if (registeredHeadingListeners > 0 && hasGravity && hasGeomagnetic && event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            float[] rotation = new float[9];
            if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(rotation, orientation);
                aditionView.onHeadingChange(((float) Math.toDegrees(orientation[0]) + 360f) % 360f);
            }
        }
    }

    /** Angle in degrees between the axis a and the plane of the other two. */
    private static float degrees(float a, float b, float c) {
        return (float) Math.toDegrees(Math.atan2(a, Math.sqrt(b * b + c * c)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
