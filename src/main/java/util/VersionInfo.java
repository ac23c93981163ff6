/*
 * A comparable version value whose equality, hash and ordering all come from the integer `code`,
 * while `toString` returns a fixed dotted text.
 */
package util;

import kotlin.KotlinVersion;

public final class VersionInfo implements Comparable<VersionInfo> {
    public static final VersionInfo INSTANCE = new VersionInfo();

    public static final KotlinVersion.Companion Companion = KotlinVersion.Companion;
    public final int code = 131604;

    public VersionInfo() {
    }

    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        final VersionInfo other = object instanceof VersionInfo ? (VersionInfo) object : null;
        if (other == null) {
            return false;
        }
        return code == other.code;
    }

    @Override
    public final int hashCode() {
        return code;
    }

    /**
     * `getClass` throws `NullPointerException` on null. Every instance carries the same `code`, so
     * any two instances compare as 0 here and are also equal under `equals`.
     */
    @Override
    public final int compareTo(final VersionInfo other) {
        other.getClass();
        return code - other.code;
    }

    @Override
    public final String toString() {
        return "2.2.20";
    }
}
