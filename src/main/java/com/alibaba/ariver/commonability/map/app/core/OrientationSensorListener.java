/*
 * Turns the device heading into a rotation of a map marker overlay. The constructor picks either
 * the accelerometer plus magnetic-field pair or the older orientation sensor. start and stop
 * register and unregister that same choice with this listener. onSensorChanged derives an azimuth
 * folded into about -180 to 180 degrees and ignores changes under 3 degrees. applyRotation then
 * sets the target's rotation to 360 minus that azimuth; setTarget may be called before or after
 * readings arrive.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

@SuppressLint("DeprecatedSdkApiDetector")
public class OrientationSensorListener implements SensorEventListener {

    public SensorManager sensorManager;
    public Context context;
    public final boolean useMagnetometer;
    /**
     * Time of the last event that ran to the end of onSensorChanged; events that return early
     * leave it unchanged, so the next event is processed at once.
     */
    public long lastUpdateTime = 0;
    public final int updateIntervalMs = 200;
    public Sensor primarySensor;
    public Sensor secondarySensor;
    /**
     * Latest raw readings, kept by reference from the events; both must be present before an
     * azimuth can be computed.
     */
    public float[] accelerometerValues;
    public float[] magnetometerValues;
    /**
     * Degrees, 0 until the first accepted reading; setTarget treats 0 as having nothing to apply
     * yet.
     */
    public float azimuth = 0;
    public MarkerOverlay target;

    public OrientationSensorListener(Context context, boolean useMagnetometer) {
        this.context = context;
        this.useMagnetometer = useMagnetometer;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The sensor choice is fixed here, and start and stop branch on the same flag so they
        // touch the same sensors.
        if (useMagnetometer) {
            primarySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            secondarySensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        } else {
            primarySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
    }

    public MarkerOverlay getTarget() {
        return target;
    }

    public void start() {
        if (sensorManager != null)
            try {
                if (useMagnetometer) {
                    sensorManager.registerListener(this, primarySensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                    sensorManager.registerListener(this, secondarySensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                } else {
                    sensorManager.registerListener(this, primarySensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                }
            } catch (Throwable e) {
                RVLogger.e("RVEmbedMapView", e);
            }
    }

    public void setTarget(MarkerOverlay marker) {
        target = marker;
        // Applies the current heading at once to a marker attached after readings have already
        // arrived.
        if (azimuth != 0) {
            applyRotation();
        }
    }

    public void stop() {
        if (sensorManager != null) {
            if (useMagnetometer) {
                sensorManager.unregisterListener(this, primarySensor);
                sensorManager.unregisterListener(this, secondarySensor);
            } else {
                sensorManager.unregisterListener(this, primarySensor);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void applyRotation() {
        if (target != null) {
            Marker data = target.marker;
            // a marker with its own rotate value is not turned by the sensor
            if (data == null || data.rotate == null) {
                // Counter-rotates the marker against the heading: an azimuth of 90 gives a
                // rotation of 270.
                target.setRotation(360 - azimuth);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // Drops events arriving within 200 ms of the last fully handled one.
        if ((currentTime - lastUpdateTime) < updateIntervalMs) {
            return;
        }
        if (useMagnetometer) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = event.values;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magnetometerValues = event.values;
                    break;
            }

            if (accelerometerValues == null) {
                return;
            }
            if (magnetometerValues == null) {
                return;
            }

            float[] R = new float[9];
            float[] values = new float[3];
            // getOrientation puts the azimuth in radians, between -π and π, into values[0]; the
            // inclination matrix is not needed.
            SensorManager.getRotationMatrix(R, null, accelerometerValues, magnetometerValues);
            SensorManager.getOrientation(R, values);
            // Adding 360 before % keeps the result non-negative: -π/2 gives -90 + 360 = 270, which
            // folds below to -90.
            float newAzimuth = (float) ((values[0] * 180f / Math.PI + 360) % 360);
            if (newAzimuth > 180) {
                newAzimuth -= 360;
            } else if (newAzimuth < -180) {
                newAzimuth += 360;
            }
            // Changes under 3 degrees are ignored. A NaN fails this test and is then stored as 0.
            if (Math.abs(azimuth - newAzimuth) < 3) {
                return;
            }
            azimuth = !Float.isNaN(newAzimuth) ? newAzimuth : 0;
            applyRotation();
        } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // Adds the display rotation to the sensor's degrees: 350 with a 90 rotation gives 440
            // % 360 = 80.
            float newAzimuth = (event.values[0] + getDisplayRotation(context)) % 360;
            if (newAzimuth > 180) {
                newAzimuth -= 360;
            } else if (newAzimuth < -180) {
                newAzimuth += 360;
            }
            if (!(Math.abs(azimuth - newAzimuth) < 3)) {
                azimuth = !Float.isNaN(newAzimuth) ? newAzimuth : 0;
                applyRotation();
            }
        }
        // Not reached by events that returned early above.
        lastUpdateTime = currentTime;
    }

    /**
     * Returns the display rotation in degrees, used to correct the orientation sensor value.
     */
    public static int getDisplayRotation(Context activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int rotation = 0;
        try {
            // If reading the rotation fails, it is logged and 0 is used.
            rotation = display.getRotation();
        } catch (Throwable e) {
            RVLogger.e("SensorEventHelper", e);
        }
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                // Returns -90 instead of 270; after the caller's modulo and folding, both give the
                // same heading.
                return -90;
            default:
                return 0;
        }

    }
}
