/*
 * Abstract base declaring seven operations for subclasses, including a scheduled executor, a
 * builder taking a URI with arguments, and an argument-free hook.
 */
package c9;

import androidx.appcompat.widget.b2_2;

import java.net.URI;
import java.util.concurrent.ScheduledExecutorService;

public abstract class y_2 {
    public abstract l0 f(b2_2 input);

    public abstract ScheduledExecutorService g();

    public abstract r1 h();

    public abstract k i(d1_2 first, h_2 second);

    public abstract e9.r0_2 j(URI uri, e1_2 args);

    public abstract void k();

    public abstract void l(o_2 first, i_2 second);
}
