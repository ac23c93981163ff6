/*
 * Holds a major and a minor number in final fields, with one shared VersionCompanion instance.
 */
package app.backpress;

import kotlin.jvm.functions.Function1;

public final class Version {
   public static final VersionCompanion Companion = new VersionCompanion();
   public final int major;
   public final int minor;

   public Version(int major, int minor, Function1 callback) {
      this.major = major;
      this.minor = minor;
   }
}
