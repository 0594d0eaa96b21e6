/*
 * The state is speed and acceleration, with a symmetric 2x2 covariance held in p00, p01 and p11.
 * tick moves the state forward, addSpeed corrects it with a measurement, and predict extrapolates
 * without changing it. A caller therefore ticks by the time since the last sample, adds the
 * sample, and calls predict whenever it likes. The maxAcceleration limit and the floor at 0 apply
 * only to predict's output, never to the stored state.
 */
package unnamed;

/**
 * Predicts the speed a few seconds ahead from the measured speeds: a Kalman filter on speed and
 * acceleration (constant acceleration between steps), the acceleration kept within a limit.
 */
public class SpeedPredictor {

    private double speed;
    private double acceleration;
    private final double speedNoise;
    private final double accelerationNoise;
    private final double measurementNoise;
    private final double maxAcceleration;
    // Covariance of (speed, acceleration).
    private double p00;
    private double p01;
    private double p11;

    /**
     * @param speed             starting speed (m/s)
     * @param acceleration      starting acceleration (m/s²)
     * @param speedNoise        process noise of the speed per step
     * @param accelerationNoise process noise of the acceleration per step
     * @param measurementNoise  noise of a measured speed
     * @param initialVariance   starting variance of speed and acceleration
     * @param maxAcceleration   largest acceleration used for a prediction (m/s²)
     */
    public SpeedPredictor(double speed, double acceleration, double speedNoise, double accelerationNoise,
                          double measurementNoise, double initialVariance, double maxAcceleration) {
        this.speed = speed;
        this.acceleration = acceleration;
        this.speedNoise = speedNoise;
        this.accelerationNoise = accelerationNoise;
        this.measurementNoise = measurementNoise;
        this.maxAcceleration = maxAcceleration;
        this.p00 = initialVariance;
        // p01 starts at 0, so speed and acceleration are uncorrelated until tick couples them.
        this.p11 = initialVariance;
    }

    /** Moves the state dt seconds ahead. */
    public void tick(double dt) {
        speed += acceleration * dt;
        // This propagates the covariance through the transition [1 dt; 0 1]. Example: p00 1, p01
        // 0, p11 1, dt 1 and zero noise give p00 2 and p01 1.
        double n00 = p00 + dt * (2 * p01 + dt * p11) + speedNoise;
        double n01 = p01 + dt * p11;
        double n11 = p11 + accelerationNoise;
        p00 = n00;
        p01 = n01;
        p11 = n11;
    }

    /** Corrects the state with a measured speed (m/s). */
    public void addSpeed(double measured) {
        // Only speed is measured, so the innovation variance is p00 plus the measurement noise.
        // The acceleration gain comes from the cross-covariance p01.
        double s = p00 + measurementNoise;
        double k0 = p00 / s;
        double k1 = p01 / s;
        double residual = measured - speed;
        // Example: p00 1 and noise 1 give k0 0.5, so speed 10 with a measured 12 becomes 11.
        speed += k0 * residual;
        acceleration += k1 * residual;
        double n00 = (1 - k0) * p00;
        double n01 = (1 - k0) * p01;
        double n11 = p11 - k1 * p01;
        p00 = n00;
        p01 = n01;
        p11 = n11;
    }

    /** The speed (m/s, never below 0) expected seconds ahead. */
    public double predict(double seconds) {
        // Example: acceleration 5, maxAcceleration 2 and speed 10 give 10 + 2 * 3 = 16 for 3
        // seconds; a negative result becomes 0.
        double a = Math.max(-maxAcceleration, Math.min(maxAcceleration, acceleration));
        return Math.max(0, speed + a * seconds);
    }
}
