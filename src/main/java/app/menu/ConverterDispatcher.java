/*
 * Routes a single-argument call to one of 30 branches chosen by the integer mode fixed at
 * construction, so one callback class can stand in for many separate lambdas. Mode 0 reads the id
 * from a menu item and mode 1 sets navigation options in place. Modes 2 through 28 each forward
 * the argument to a library helper, and any other mode falls to the default branch. The argument
 * is cast to the type the chosen branch expects, so a caller must pair each mode with a matching
 * argument or a ClassCastException follows.
 */
package app.menu;

import androidx.compose.animation.core.AnimationKt;
import androidx.compose.animation.core.AnimationScope;
import androidx.compose.animation.core.AnimationVector;
import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.animation.core.AnimationVector4D;
import androidx.compose.animation.core.SeekableTransitionState;
import androidx.compose.animation.core.SuspendAnimationKt;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.animation.core.VectorConvertersKt;
import androidx.compose.foundation.content.internal.ReceiveContentDragAndDropNode_androidKt;
import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback;
import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpOffset;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntSize;

import functions.ComposeFunction0;
import functions.ValueCallback;

import routing.NavigationOptions;

import util.Unit;

import elmemex.coolplanet.data.dto.MenuItemData;

public final class ConverterDispatcher implements ValueCallback {
    /**
     * Fixed at construction and read on every call, so an instance always performs the same
     * conversion.
     */
    public final int mode;

    public ConverterDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object value) {
        // Each case returns directly, so there is no fall-through between branches.
        switch (mode) {
            case 0:
                {
                    // MenuItemListBuilder uses a mode 0 instance as its list key selector, so the
                    // id returned here becomes the key of each row.
                    MenuItemData menuItemData = (MenuItemData) value;
                    return menuItemData.getId();
                }
            case 1:
                {
                    // Navigation options that pop back to the home screen.
                    NavigationOptions options = (NavigationOptions) value;
                    // The helper is called first, with the route name and -1, and the three flags
                    // are written after it, so their final values are the ones assigned below
                    // whatever that call left in them.
                    okio.a_2.f(options, "home_screen", -1);
                    options.inclusive = true;
                    options.saveState = false;
                    options.launchSingleTop = true;
                    // The options are changed in place, so only the shared Unit instance is
                    // returned.
                    return Unit.INSTANCE;
                }
            case 2:
                // Modes 2 and 3 both take an AnimationVector and differ only in the mode number,
                // so renumbering modes changes behaviour without any type error.
                return AnimationKt.b((AnimationVector) value);
            case 3:
                return AnimationKt.a((AnimationVector) value);
            case 4:
                return SuspendAnimationKt.f((AnimationScope) value);
            case 5:
                return SuspendAnimationKt.i((AnimationScope) value);
            case 6:
                return SuspendAnimationKt.b((AnimationScope) value);
            case 7:
                return TransitionKt.d((SeekableTransitionState) value);
            case 8:
                return TransitionKt.c((ComposeFunction0) value);
            case 9:
                // The cast accepts null, so a null Float or Integer reaches the helper unchanged
                // and how it is handled depends on that helper.
                return VectorConvertersKt.e((Float) value);
            case 10:
                return VectorConvertersKt.l((Integer) value);
            case 11:
                return VectorConvertersKt.f((AnimationVector1D) value);
            case 12:
                return VectorConvertersKt.b((Dp) value);
            case 13:
                return VectorConvertersKt.d((AnimationVector1D) value);
            case 14:
                return VectorConvertersKt.g((DpOffset) value);
            case 15:
                return VectorConvertersKt.i((AnimationVector2D) value);
            case 16:
                return VectorConvertersKt.c((Size) value);
            case 17:
                return VectorConvertersKt.o((AnimationVector2D) value);
            case 18:
                return VectorConvertersKt.p((Offset) value);
            case 19:
                return VectorConvertersKt.n((AnimationVector2D) value);
            case 20:
                return VectorConvertersKt.k((IntOffset) value);
            case 21:
                return VectorConvertersKt.m((AnimationVector2D) value);
            case 22:
                return VectorConvertersKt.a((IntSize) value);
            case 23:
                return VectorConvertersKt.h((AnimationVector2D) value);
            case 24:
                return VectorConvertersKt.r((Rect) value);
            case 25:
                return VectorConvertersKt.q((AnimationVector4D) value);
            case 26:
                return VectorConvertersKt.j((AnimationVector1D) value);
            case 27:
                return ReceiveContentDragAndDropNode_androidKt.a((DragAndDropEvent) value);
            case 28:
                return CacheDrawScopeDragShadowCallback.a((ContentDrawScope) value);
            // Reached for any mode outside 0 to 28, including negative values, so an unexpected
            // mode still casts its argument to a placement scope.
            default:
                return LazyListMeasureKt.a((Placeable.PlacementScope) value);
        }
    }
}
