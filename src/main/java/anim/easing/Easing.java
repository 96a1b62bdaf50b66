package anim.easing;

/** An easing curve: the value at time t of a change c from b that runs for the duration d. */
public interface Easing {
    double easeInOutCubic(double t, double b, double c, double d);

    double easeOutCubic(double t, double b, double c, double d);
}
