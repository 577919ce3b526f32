package com.symbol.dataanalytics.plugins.ruggedness.mgr;

import android.annotation.SuppressLint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.symbol.dataanalytics.plugins.data.IDataObserver;

/**
 * Listener for accelerometer values.
 * Inferences the fall.
 * Calculates the fall distance and next for the height calculation
 */
public class AccelDataListener implements SensorEventListener {

    /**
     * The windows are static, so every listener instance shares and resets them. They hold the
     * last 50 samples, with the newest at index 49.
     */
    static int BUFF_SIZE = 50;
    public static double[] windowRawAccel = new double[BUFF_SIZE];
    public static double[] windowLinearAccel = new double[BUFF_SIZE];
    public double a_norm;
    public int i = 0;
    public int setDelay;
    public double ax;
    public double ay;
    public double az;
    static boolean fall = false;
    private float linearAx;
    private float linearAy;
    private float linearAz;
    /**
     * Low-pass weight: each gravity estimate keeps 80% of the previous value and takes 20% of the
     * new sample.
     */
    final float alpha = 0.8f;
    float[] gravity = {0, 0, 0};
    private IDataObserver mDataObserver;
    //Number of readings below the free fall threshold in the current window
    private static int fallCount = 0;
    //Largest fall count seen during the current fall
    private static int previousFallCount = 0;
    private static boolean inAFall;
    //Threshold is kept at this level to take care of diff in usage of device. Whether in hand, bag or side pocket
    private static final double FALL_THRESHOLD_HEIGHT = 0.9;
    //Threshold is less than this value . Coming down with free fall
    private static final double FALL_ACCELERATION = 5.88;
    /**
     * Scales both the fall time and the fall distance by 10.
     */
    private static final int AlPHA_FACTOR = 10;
    private static double maxAfterFall = 0;

    public AccelDataListener(IDataObserver dataObserver) {
        initializeWindow();
        mDataObserver = dataObserver;
    }

    /**
     * Zeroed windows never count as low readings, because calculateFall requires values above 0.
     */
    private synchronized void initializeWindow() {
        for (i = 0; i < BUFF_SIZE; i++) {
            windowRawAccel[i] = 0;
        }
        for (i = 0; i < BUFF_SIZE; i++) {
            windowLinearAccel[i] = 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    @Override
    @SuppressLint("ParserError")
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            ax = event.values[0];
            ay = event.values[1];
            az = event.values[2];

            // Isolate the force of gravity with the low-pass filter.
            gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
            gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
            gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

            // Remove the gravity contribution with the high-pass filter.
            linearAx = event.values[0] - gravity[0];
            linearAy = event.values[1] - gravity[1];
            linearAz = event.values[2] - gravity[2];

            //Add the values to array. Calculate norm.
            addData(ax, ay, az, linearAx, linearAy, linearAz);
            // Detection runs on the total-acceleration magnitude. The linear (gravity-removed)
            // window only supplies the peak used for distance.
            calculateFall(windowRawAccel);
        } else
            Log.d("Ruggedness", "Inside sensor event,but not accelerometer");

    }

    public static synchronized boolean isFall() {
        return fall;
    }

    public static synchronized void setFall(boolean fall) {
        AccelDataListener.fall = fall;
    }
    public static synchronized int getFallCount() {
        return fallCount;
    }

    public static synchronized void incrementFallCount() {
        fallCount++;
    }

    public static synchronized void resetFallCount() {
        fallCount = 0;
    }

    /**
     * Calculate fall. Check if the previous reading in the array and the current one are increasing descending
     * and lesser than the threshold value
     *
     * @param window
     */
    private synchronized void calculateFall(double[] window) {
        // The whole window is rescanned on every sample, so the count is rebuilt from scratch each
        // time.
        resetFallCount();
        for (i = 1; i <= BUFF_SIZE - 1; i++) {
            if (window[i] < FALL_ACCELERATION && window[i] > 0) {
                incrementFallCount();
                //there is some elements left

                if ((i + 1) <= BUFF_SIZE - 1) {
                    // Counting stops at the first low reading followed by one at or above the
                    // threshold. fallCount is therefore the length of the first run of low
                    // readings. A fall starts only when that run reaches the newest sample.
                    if (!(window[i + 1] < FALL_ACCELERATION))
                        break;
                } else {
                    if (!inAFall) {
                        Log.d("Ruggedness", "I am falling !!  ");
                        inAFall = true;
                    }
                }
            }
            if (inAFall) {
                //find the max acceleration reading post that
                if (windowLinearAccel[i] > maxAfterFall)
                    maxAfterFall = windowLinearAccel[i];
            }
        }
        // Keeps the longest run seen during this fall. It is used as the fall duration.
        if (getFallCount() > previousFallCount)
            previousFallCount = getFallCount();

        // A fall is declared once a run was in progress and no low reading remains in the window.
        // That means it fires after the low samples have shifted out of the 50-sample window.
        if (inAFall && getFallCount() == 0) {
            setFall(true);
            Log.d("Ruggedness", "Fall set to true ");
        }

        if (isFall()) {
            double timeToFall = calculateTime();
            double fallDistance = calculateFallDistance(timeToFall);
            // Drops below 0.9 are logged and discarded, never reported.
            if (fallDistance > FALL_THRESHOLD_HEIGHT) {
                Log.d("Ruggedness", "Got a fall !!, Height is -> " + fallDistance);
                mDataObserver.dataReceivedString(String.valueOf(fallDistance));
            } else {
                Log.d("Ruggedness", "Fall distance " + fallDistance + " ignored !!!! ");
            }
            // All state is cleared after every declared fall, reported or not, so the next fall
            // starts from an empty window.
            setFall(false);
            resetFallCount();
            initializeWindow();
            previousFallCount = 0;
            maxAfterFall = 0;
            inAFall = false;

        }

    }

    /**
     *               S = 1/2 a*t^2
     *
     * @param timeToFall
     * @return fall
     */
    private double calculateFallDistance(double timeToFall) {
        // For example, maxAfterFall 15 and time 0.2 give 0.5 × 15 × 0.04 × 10 = 3.0, which is
        // above 0.9 and gets reported.
        double fallDistance = 0.5 * maxAfterFall * Math.pow(timeToFall, 2) * AlPHA_FACTOR;
        Log.d("Ruggedness", "Fall count " + previousFallCount + " Max acceleration after fall " + maxAfterFall + " distance " + fallDistance);
        return fallDistance;
    }

    /**
     *
     * @return calculate time in seconds
     */
    private double calculateTime() {
        // For example, count 10 and setDelay 2000 give 10 × 2000 × 10 × 1e-6 = 0.2. If setDelay is
        // left at 0, time and distance are 0 and no fall is reported.
        double timeToFall = (double) previousFallCount * setDelay * AlPHA_FACTOR * Math.pow(10, -6);
        Log.d("Ruggedness", "Time to fall -> " + timeToFall);
        return timeToFall;
    }

    private synchronized void addData(double accelX, double accelY, double accelZ, float linearAx, float linearAy, float linearAz) {

        // Uses the ax/ay/az fields, which onSensorChanged sets just before this call, not the
        // accelX/Y/Z parameters.
        a_norm = Math.sqrt(ax * ax + ay * ay + az * az);
        // Shifts left by one so the oldest sample drops off and index 49 takes the new one.
        for (i = 0; i <= BUFF_SIZE - 2; i++) {
            windowRawAccel[i] = windowRawAccel[i + 1];
        }
        windowRawAccel[BUFF_SIZE - 1] = a_norm;

        double linearAccelNorm = Math.sqrt(linearAx * linearAx + linearAy * linearAy + linearAz * linearAz);

        for (i = 0; i <= BUFF_SIZE - 2; i++) {
            windowLinearAccel[i] = windowLinearAccel[i + 1];
        }
        windowLinearAccel[BUFF_SIZE - 1] = linearAccelNorm;
        Log.d("Ruggedness", "Adding acceleration " + a_norm + " linear accel " + linearAccelNorm);

    }
}
