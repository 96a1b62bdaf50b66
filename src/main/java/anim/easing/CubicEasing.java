package anim.easing;

public class CubicEasing implements Easing {

    // t: current time, b: start value, c: change in value, d: duration
    @Override
    public double easeInOutCubic(double t, double b, double c, double d) {
        // t is rescaled to half-durations: below 1 is the accelerating half, 1 to 2 the
        // decelerating half.
        if ((t /= d / 2) < 1) return c / 2 * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }

    @Override
    public double easeOutCubic(double t, double b, double c, double d) {
        // t is mapped to t/d - 1, in -1..0, so the result runs from b at t=0 to b+c at t=d.
        return c*((t = t/d - 1)*t*t + 1) + b;
    }
}
