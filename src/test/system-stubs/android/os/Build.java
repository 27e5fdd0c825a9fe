/*
 * Gives the JVM's system class loader an android.os.Build whose VERSION.SDK_INT is always 0,
 * unlike Android, where it is the device's API level.
 */
package android.os;

/**
 * Not a test source: build-android.sh compiles it into target/system-stubs, which surefire puts on
 * the class path before android-all, so only the JVM's system class loader sees it (Robolectric's
 * sandbox loads the real class). RxJava 1.x and Conscrypt load android.os.Build$VERSION through
 * the system class loader; the real, uninstrumented class fails in its static init with an Error
 * that RxJava does not catch.
 */
public class Build {
    public static class VERSION {
        public static final int SDK_INT = 0; // 0 = "not Android" for RxJava 1.x
    }
}
