/*
 * Writes an incoming value into one Compose MutableState, with kind choosing the expected type.
 * Kinds 0, 1, 3, 6 and 7 expect a String, 2 a BranchEvent, 4 a Boolean, 5 a TodayStatus, 8 a
 * BranchStatus, 9 a Float, and any other kind an Integer. It works as a one-argument setter
 * callback and always returns Unit.
 */
package app.ui.components;

import androidx.compose.runtime.MutableState;

import app.branch.status.BranchStatus;
import kotlin.jvm.functions.Function1;
import model.BranchEvent;
import model.TodayStatus;
import kotlin.Unit;

public final class StateSetterLambda implements Function1 {
    public final int kind;
    public final MutableState state;

    public StateSetterLambda(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // A value of the wrong type throws ClassCastException before the state is touched.
        switch (this.kind) {
            case 0: {
                String text = (String) value;
                // getClass throws NullPointerException on null, so for the checked kinds a null
                // value never reaches the state.
                text.getClass();
                this.state.setValue(text);
                break;
            }
            case 1: {
                String text = (String) value;
                text.getClass();
                this.state.setValue(text);
                break;
            }
            case 2: {
                BranchEvent branchEvent = (BranchEvent) value;
                branchEvent.getClass();
                this.state.setValue(branchEvent);
                break;
            }
            case 3: {
                String text = (String) value;
                text.getClass();
                this.state.setValue(text);
                break;
            }
            case 4: {
                Boolean flag = (Boolean) value;
                // Unboxing does the same null check for the Boolean, Float and Integer kinds.
                flag.booleanValue();
                this.state.setValue(flag);
                break;
            }
            case 5: {
                TodayStatus status = (TodayStatus) value;
                status.getClass();
                this.state.setValue(status);
                break;
            }
            case 6:
                // Kind 6 has no null check, so null can be stored here.
                this.state.setValue((String) value);
                break;
            case 7: {
                String text = (String) value;
                text.getClass();
                this.state.setValue(text);
                break;
            }
            case 8: {
                BranchStatus errorEvent = (BranchStatus) value;
                errorEvent.getClass();
                this.state.setValue(errorEvent);
                break;
            }
            case 9: {
                Float number = (Float) value;
                number.floatValue();
                this.state.setValue(number);
                break;
            }
            // Covers kind 10 and every other value, including negative ones.
            default: {
                Integer number = (Integer) value;
                number.intValue();
                this.state.setValue(number);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
