/*
 * Composable item content for a lazy list that draws one text field of the registration form,
 * chosen by the int mode: first name, last name, NIC number or contact number. Each run reads the
 * field text from valueState and the error map from errorsState. It remembers a change callback
 * that forwards typed text to the matching UserFormViewModel method, and passes the field's error
 * flag and message into AppStyledTextField. The callback is rebuilt only when the view model
 * instance changes. Because both states are read inside the body, the item recomposes when either
 * changes.
 */
package app.register;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import app.ui.components.AppStyledTextFieldKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.util.Map;


import elmemex.coolplanet.R;

public final class RegisterFieldItems implements Function3 {
    public final UserFormViewModel viewModel;
    /**
     * Current text of the one field this instance draws. The cast in invoke assumes it holds a
     * String.
     */
    public final State valueState;
    /**
     * Map from field key to error message. A key's presence marks the field as in error, and its
     * value is shown as the message.
     */
    public final State errorsState;
    /**
     * 0 is first name, 1 last name, 2 NIC, and any other value contact number.
     */
    public final int switching_field;

    public RegisterFieldItems(UserFormViewModel uservm, State state, State state2, int i) {
        switching_field = i;
        viewModel = uservm;
        valueState = state;
        errorsState = state2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean isError;
        switch (switching_field) {
            case 0:
                LazyItemScope LazyItemScope2 = (LazyItemScope)obj;
                Composer composer = (Composer)obj2;
                int intValue3 = ((Integer)obj3).intValue();
                {
                    // Throws a NullPointerException at once if the scope is null.
                    LazyItemScope2.getClass();
                    
                    // The composer uses the changed bits to decide whether the body must run. When
                    // it may skip, skipToGroupEnd keeps this group's previous output.
                    if (composer.shouldExecute((intValue3 & 17) != 16, intValue3 & 1)) {
                        // Tracing runs only while a composition trace is recording. Each
                        // traceEventStart must be matched by the traceEventEnd below.
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1040834697, intValue3, -1, "elmemex.coolplanet.ui.features.register.RegisterScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RegisterScreen.kt:163)");
                        }
                        
                        String value = (String) valueState.getValue();
                        UserFormViewModel userviewmodelObj = viewModel;
                        // Compares the view model with the one seen in the last composition, so a
                        // new instance replaces the remembered callback.
                        boolean changed = composer.changedInstance(userviewmodelObj);
                        Object rememberedValue = composer.rememberedValue();
                        
                        // Empty means nothing has been remembered in this slot yet, which is the
                        // case on the first composition.
                        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                            // The lambda captures the view model, which is why that instance's
                            // identity is the only key for rebuilding it.
                            Function1 dbstudentviewmodel = (Function1<String, Unit>) text -> { userviewmodelObj.onFirstNameChanged(text); return Unit.INSTANCE; };
                            composer.updateRememberedValue(dbstudentviewmodel);
                            rememberedValue = dbstudentviewmodel;
                        }
                        
                        Map map = (Map) errorsState.getValue();
                        String string = "firstName";
                        
                        // Uses containsKey rather than a null check, so a "firstName" key present
                        // with a null message still marks the field as in error.
                        boolean isError2 = map.containsKey(string);
                        // The flag passed next to the error flag is fixed at false in every
                        // branch.
                        isError = false;
                        
                        // The message is looked up under the same key. get yields null when the
                        // field has no error, and then no message is passed.
                        Map map2 = (Map) errorsState.getValue();
                        
                        // Label, icon, error flag and message vary by field. The other nulls and
                        // the trailing int arguments are identical in all four branches.
                        AppStyledTextFieldKt.AppStyledTextField(value, (Function1) rememberedValue, "First Name", null, R.mipmap.user, null, null, false, isError2, isError, (String) map2.get(string), null, null, composer, 384, 0, 6888);
                        
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    else {
                        // Skipping leaves the previously drawn field in place without reading
                        // either state.
                        composer.skipToGroupEnd();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                LazyItemScope LazyItemScope3 = (LazyItemScope)obj;
                Composer composer2 = (Composer)obj2;
                int intValue4 = ((Integer)obj3).intValue();
                {
                    LazyItemScope3.getClass();
                    
                    if (composer2.shouldExecute((intValue4 & 17) != 16, intValue4 & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(767439062, intValue4, -1, "elmemex.coolplanet.ui.features.register.RegisterScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RegisterScreen.kt:174)");
                        }
                        
                        // Same flow as the first-name branch. Only the callback target, the
                        // "lastName" key and the label differ.
                        String value2 = (String) valueState.getValue();
                        UserFormViewModel userviewmodelObj2 = viewModel;
                        boolean changed2 = composer2.changedInstance(userviewmodelObj2);
                        Object rememberedValue2 = composer2.rememberedValue();
                        
                        if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                            Function1 dbstudentviewmodel2 = (Function1<String, Unit>) text -> { userviewmodelObj2.onLastNameChanged(text); return Unit.INSTANCE; };
                            composer2.updateRememberedValue(dbstudentviewmodel2);
                            rememberedValue2 = dbstudentviewmodel2;
                        }
                        
                        Map map3 = (Map) errorsState.getValue();
                        String string2 = "lastName";
                        
                        boolean isError3 = map3.containsKey(string2);
                        boolean _boolean2 = false;
                        
                        Map map4 = (Map) errorsState.getValue();
                        
                        // Reuses the same user icon as the first-name field.
                        AppStyledTextFieldKt.AppStyledTextField(value2, (Function1) rememberedValue2, "Last Name", null, R.mipmap.user, null, null, false, isError3, _boolean2, (String) map4.get(string2), null, null, composer2, 384, 0, 6888);
                        
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer2.skipToGroupEnd();
                    }
                }
                return Unit.INSTANCE;
            case 2:
                LazyItemScope LazyItemScope4 = (LazyItemScope)obj;
                Composer composer3 = (Composer)obj2;
                int intValue5 = ((Integer)obj3).intValue();
                {
                    LazyItemScope4.getClass();
                    
                    if (composer3.shouldExecute((intValue5 & 17) != 16, intValue5 & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1719254475, intValue5, -1, "elmemex.coolplanet.ui.features.register.RegisterScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RegisterScreen.kt:185)");
                        }
                        
                        // Same flow again, writing through onNicChanged and looking up errors
                        // under "nic".
                        String value3 = (String) valueState.getValue();
                        UserFormViewModel userviewmodelObj3 = viewModel;
                        boolean changed3 = composer3.changedInstance(userviewmodelObj3);
                        Object rememberedValue3 = composer3.rememberedValue();
                        
                        if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                            Function1 dbstudentviewmodel3 = (Function1<String, Unit>) text -> { userviewmodelObj3.onNicChanged(text); return Unit.INSTANCE; };
                            composer3.updateRememberedValue(dbstudentviewmodel3);
                            rememberedValue3 = dbstudentviewmodel3;
                        }
                        
                        Map map5 = (Map) errorsState.getValue();
                        String string3 = "nic";
                        boolean isError4 = map5.containsKey(string3);
                        
                        boolean _boolean3 = false;
                        Map map6 = (Map) errorsState.getValue();
                        // The NIC field also shows the user icon. Only the contact field uses a
                        // different one.
                        AppStyledTextFieldKt.AppStyledTextField(value3, (Function1) rememberedValue3, "NIC No.", null, R.mipmap.user, null, null, false, isError4, _boolean3, (String) map6.get(string3), null, null, composer3, 384, 0, 6888);
                        
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer3.skipToGroupEnd();
                    }
                }
                return Unit.INSTANCE;
            default:
                // Any mode other than 0, 1 or 2 ends up here, so an out-of-range mode still draws
                // the contact field.
                LazyItemScope LazyItemScope1 = (LazyItemScope)obj;
                Composer composer1 = (Composer)obj2;
                int intValue2 = ((Integer)obj3).intValue();
                
                LazyItemScope1.getClass();
                
                if (composer1.shouldExecute((intValue2 & 17) != 16, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(89019284, intValue2, -1, "elmemex.coolplanet.ui.features.register.RegisterScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RegisterScreen.kt:196)");
                    }
                    
                    String value4 = (String) valueState.getValue();
                    UserFormViewModel userviewmodelObj4 = viewModel;
                    boolean changed4 = composer1.changedInstance(userviewmodelObj4);
                    Object rememberedValue4 = composer1.rememberedValue();
                    
                    if (changed4 || rememberedValue4 == Composer.Companion.getEmpty()) {
                        Function1 dbstudentviewmodel4 = (Function1<String, Unit>) text -> { userviewmodelObj4.onContactNoChanged(text); return Unit.INSTANCE; };
                        composer1.updateRememberedValue(dbstudentviewmodel4);
                        rememberedValue4 = dbstudentviewmodel4;
                    }
                    
                    Map map7 = (Map) errorsState.getValue();
                    String string4 = "contactNo";
                    
                    boolean isError5 = map7.containsKey(string4);
                    isError = false;
                    
                    Map map8 = (Map) errorsState.getValue();
                    
                    // Only this branch uses R.mipmap.call as its icon.
                    AppStyledTextFieldKt.AppStyledTextField(value4, (Function1) rememberedValue4, "Contact No.", null, R.mipmap.call, null, null, false, isError5, isError, (String) map8.get(string4), null, null, composer1, 384, 0, 6888);
                    
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    
                    // The run path returns here. The skip path below returns the same Unit after
                    // skipping the group.
                    return Unit.INSTANCE;
                }
                
                composer1.skipToGroupEnd();
                return Unit.INSTANCE;
        }
    }
}
