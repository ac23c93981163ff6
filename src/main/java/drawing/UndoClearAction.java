/*
 * Undo and clear handler for the drawing, chosen by kind: 0 undoes the last stroke, and any other
 * value clears everything. Both branches treat paths and undonePaths as the shared history. Both
 * write a fresh bitmap into renderedBitmap, built on a copy of the base image in bitmapState, so
 * this code never draws on the base itself.
 */
package drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class UndoClearAction implements Function0 {

    public final SnapshotStateList paths;
    public final SnapshotStateList undonePaths;
    public final MutableState bitmapState;
    public final MutableState renderedBitmap;

    public UndoClearAction(SnapshotStateList paths, SnapshotStateList undonePaths, MutableState bitmapState, MutableState renderedBitmap, int kind) {
        this.kind = kind;
        this.paths = paths;
        this.undonePaths = undonePaths;
        this.bitmapState = bitmapState;
        this.renderedBitmap = renderedBitmap;
    }

    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                SnapshotStateList paths = this.paths;
                // When there are no paths, undo does nothing and leaves undonePaths and
                // renderedBitmap unchanged.
                if (!paths.isEmpty()) {
                    DrawingPath lastPath = (DrawingPath) CollectionsKt.last(paths);
                    paths.remove(lastPath);
                    undonePaths.add(lastPath);
                    // The remaining strokes are replayed in list order onto a mutable ARGB_8888
                    // copy of the base. For example, paths [A, B, C] become [A, B], C moves to
                    // undonePaths, and the rendered result is base + A + B. If there is no base
                    // bitmap, or the copy returns null, renderedBitmap is set to null.
                    Bitmap bitmap = null;
                    Bitmap baseBitmap = (Bitmap) bitmapState.getValue();
                    if (baseBitmap != null) {
                        Bitmap outputBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        if (outputBitmap != null) {
                            Canvas canvas = new Canvas(outputBitmap);
                            for (DrawingPath drawingPath : (SnapshotStateList<DrawingPath>) paths) {
                                canvas.drawPath(drawingPath.path, drawingPath.paint);
                            }
                            bitmap = outputBitmap;
                        }
                    }
                    renderedBitmap.setValue(bitmap);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Clearing empties both lists, so nothing is left to redo. The rendered image goes
                // back to a plain copy of the base, or to null if there is no base.
                this.paths.clear();
                undonePaths.clear();
                Bitmap baseBitmap = (Bitmap) bitmapState.getValue();
                renderedBitmap.setValue(baseBitmap != null ? baseBitmap.copy(Bitmap.Config.ARGB_8888, true) : null);
                return Unit.INSTANCE;
            }
        }
    }
}
