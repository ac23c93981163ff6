// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.video;

public abstract class OutputOptions {
}
