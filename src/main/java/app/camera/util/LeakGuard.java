/*
 * Contract for guarding a resource: mark it open, warn if it is still open, then close it.
 */
package app.camera.util;

public interface LeakGuard {
        void open(String closer);

        void warnIfOpen();

        void close();
    }
