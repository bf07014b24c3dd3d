/*
 * Integrates gyroscope rates over the time between events into two angles held within
 * ±thresholdAngle, and hands each attached view the Y angle as a fraction of that limit.
 * onSensorChanged is the only path: the first gyroscope event only records its timestamp, and
 * later events advance the angles.
 */
package sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.gjiazhe.panoramaimageview.PanoramaImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the gyroscope's rotation rates into a tilt of the device, up to thresholdAngle each way,
 * and pans the attached panorama images with it.
 */
public final class SensorTiltListener implements SensorEventListener {
    private static final double NANOS_PER_SECOND = 1_000_000_000.0;

    public SensorManager sensorManager;
    public long lastTimestamp;
    public double rotationX;
    public double rotationY;
    public double thresholdAngle = Math.PI / 9;
    private final List<PanoramaImageView> views = new ArrayList<>();

    public void attach(PanoramaImageView view) {
        if (!views.contains(view)) views.add(view);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) return;
        if (lastTimestamp == 0) {
            lastTimestamp = event.timestamp;
            return;
        }
        // Event timestamps are in nanoseconds: events 20,000,000 ns apart give 0.02 s, so a rate
        // of 1.5 rad/s adds 0.03 rad.
        double seconds = (event.timestamp - lastTimestamp) / NANOS_PER_SECOND;
        lastTimestamp = event.timestamp;
        rotationX = clamp(rotationX + event.values[0] * seconds);
        rotationY = clamp(rotationY + event.values[1] * seconds);
        // The tilt runs from -1 to 1: with the default limit of PI/9, an angle of PI/18 gives 0.5.
        for (PanoramaImageView view : views) view.setTilt((float) (rotationY / thresholdAngle));
    }

    private double clamp(double angle) {
        return Math.max(-thresholdAngle, Math.min(thresholdAngle, angle));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
