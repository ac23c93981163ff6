/*
 * Turns stored function objects into one-argument calls, and also acts as the OkHttp Callback for
 * a request. Most kinds read the argument as a list index, fetch that element from target and pass
 * it to function, sometimes together with the index. Kind 1 cancels a Call held in function, and
 * kind 5 forwards target to a callback. The two Callback methods ignore kind and call resumeWith
 * on target.
 */
package app.menu;

import androidx.room.u1_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.checklist.DbTransactionAction;
import app.navigation.SelectorLambda;
import app.branch.status.ComposableSingletonLambda;
import app.ui.components.ItemComposableLambda;

import util.v_2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import elmemex.coolplanet.data.dto.UserGroupDto;

// Shared lambda class; kind selects which callback runs. Also resumes a continuation from an OkHttp call.
public final class DispatchCallback implements ba.c_2, Callback {
    public final int kind;
    /**
     * The callable used by the selected kind, or the Call to cancel in kind 1.
     */
    public final Object function;
    /**
     * A List or ArrayList for the index kinds, a UserGroupDto in kind 5, and the resumeWith
     * receiver when used as an OkHttp Callback.
     */
    public final Object target;

    public DispatchCallback(int kind, Object function, Object target) {
        this.kind = kind;
        this.function = function;
        this.target = target;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A failure on a cancelled call is dropped, so target is not resumed from here after
        // cancel. Any other IOException is passed through k8.c1_2.i before resuming.
        if (!call.isCanceled()) {
            ((ma.m_2) this.target).resumeWith(k8.c1_2.i(e));
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ((ma.m_2) this.target).resumeWith(response);
    }

    @Override
    public final Object invoke(Object cause) {
        // In the index kinds, cause must be a Number within the list bounds; otherwise get throws
        // IndexOutOfBoundsException and a null cause throws NullPointerException.
        switch (this.kind) {
            case 0:
                // For example, cause 2 passes target.get(2) to the factory.
                return ((ChecklistCallbackFactory) this.function).invoke(((List) this.target).get(((Number) cause).intValue()));
            case 1:
                // Any Throwable from cancel is swallowed, and kind 1 returns v_2.a either way.
                try {
                    ((Call) this.function).cancel();
                } catch (Throwable ignored) {
                }
                return v_2.a;
            case 2:
                return ((u1_2) this.function).invoke(((List) this.target).get(((Number) cause).intValue()));
            case 3: {
                int index = ((Number) cause).intValue();
                // Kinds 3, 8 to 12 and 14 pass the boxed index along with the element, so cause 0
                // becomes invoke(0, target.get(0)).
                return ((androidx.compose.ui.text.d_2) this.function).invoke(Integer.valueOf(index), ((List) this.target).get(index));
            }
            case 4:
                return ((DbTransactionAction) this.function).invoke(((List) this.target).get(((Number) cause).intValue()));
            case 5:
                ((Boolean) cause).booleanValue();
                ((ba.c_2) this.function).invoke((UserGroupDto) this.target);
                return v_2.a;
            case 6:
                return ((m5.j_2) this.function).invoke(((List) this.target).get(((Number) cause).intValue()));
            case 7:
                return ((m5.j_2) this.function).invoke(((List) this.target).get(((Number) cause).intValue()));
            case 8: {
                int index = ((Number) cause).intValue();
                return ((ItemComposableLambda) this.function).invoke(Integer.valueOf(index), ((List) this.target).get(index));
            }
            case 9: {
                int index = ((Number) cause).intValue();
                // Kinds 9 and 10 cast target to ArrayList, so any other List implementation throws
                // ClassCastException here.
                return ((ItemComposableLambda) this.function).invoke(Integer.valueOf(index), ((ArrayList) this.target).get(index));
            }
            case 10: {
                int index = ((Number) cause).intValue();
                return ((ItemComposableLambda) this.function).invoke(Integer.valueOf(index), ((ArrayList) this.target).get(index));
            }
            case 11: {
                int index = ((Number) cause).intValue();
                return ((ItemComposableLambda) this.function).invoke(Integer.valueOf(index), ((List) this.target).get(index));
            }
            case 12: {
                int index = ((Number) cause).intValue();
                return ((ItemComposableLambda) this.function).invoke(Integer.valueOf(index), ((List) this.target).get(index));
            }
            case 13:
                return ((SelectorLambda) this.function).invoke(((List) this.target).get(((Number) cause).intValue()));
            case 14: {
                int index = ((Number) cause).intValue();
                return ((ComposableSingletonLambda) this.function).invoke(Integer.valueOf(index), ((List) this.target).get(index));
            }
            case 15:
                return ((SelectorLambda) this.function).invoke(((List) this.target).get(((Number) cause).intValue()));
            // Covers kind 16 and any other value, and behaves the same as kinds 13 and 15.
            default:
                return ((SelectorLambda) this.function).invoke(((List) this.target).get(((Number) cause).intValue()));
        }
    }
}
