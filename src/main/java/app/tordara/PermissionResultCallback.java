/*
 * One callback type whose kind decides how an incoming value updates the two MutableStates. Kinds
 * 0 and 3 copy a string into firstState, and set secondState to false and true respectively. Kind
 * 1 takes a permission-result map and kind 2 a single Boolean, and both store a settings hint and
 * set secondState true only on denial. Any other kind reads firstState as a scale and secondState
 * as an Offset and applies them to a GraphicsLayerScope. So the type each state must hold depends
 * on kind.
 */
package app.tordara;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class PermissionResultCallback implements ba.c_2 {

    public final int kind;

    public final MutableState firstState;

    public final MutableState secondState;

    public PermissionResultCallback(MutableState firstState, MutableState secondState, int kind) {
        super();
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                String text = (String) value;
                this.firstState.setValue(text);
                this.secondState.setValue(Boolean.FALSE);
                break;
            }
            case 1: {
                // Show the settings hint when any requested permission was denied
                Map results = (Map) value;
                Iterable granted = (Iterable) results.values();
                // Map.values() is always a Collection, so an empty result map skips the check and
                // shows nothing.
                if (!(granted instanceof Collection) || !((Collection) granted).isEmpty()) {
                    Iterator iterator = granted.iterator();
                    // The loop stops at the first false value. If every value is true, it returns
                    // with both states unchanged. For a map of a to true and b to false, the value
                    // for b ends the loop and the hint is shown.
                    do {
                        if (!iterator.hasNext()) {
                            return n9.v_2.a;
                        }
                    } while ((Boolean) iterator.next());
                    this.firstState.setValue("\nPlease go to:\nApp Info \u2192 Permissions \u2192 Enable Camera and Microphone");
                    this.secondState.setValue(Boolean.TRUE);
                }
                return n9.v_2.a;
            }
            case 2:
                // Only a denial updates the states. A grant leaves the earlier text and flag as
                // they were.
                if (!(Boolean) value) {
                    this.firstState.setValue("Camera permission is required to take photos.\n\nPlease go to:\nApp Info \u2192 Permissions \u2192 Allow Camera");
                    this.secondState.setValue(Boolean.TRUE);
                }
                return n9.v_2.a;
            case 3: {
                String text = (String) value;
                this.firstState.setValue(text);
                this.secondState.setValue(Boolean.TRUE);
                break;
            }
            default: {
                GraphicsLayerScope scope = (GraphicsLayerScope) value;
                State scale = this.firstState;
                // The same scale value is applied to both axes, so the content scales evenly.
                scope.setScaleX(((Number) scale.getValue()).floatValue());
                scope.setScaleY(((Number) scale.getValue()).floatValue());
                State offset = this.secondState;
                // Offset packs x in the high 32 bits and y in the low 32 bits
                scope.setTranslationX(Float.intBitsToFloat((int) (((Offset) offset.getValue()).unbox_impl() >> 32)));
                scope.setTranslationY(Float.intBitsToFloat((int) (((Offset) offset.getValue()).unbox_impl()
                        & 0xffffffffL)));
                break;
            }
        }
        return n9.v_2.a;
    }
}
