/*
 * Flow collector that keeps crash reporting in step with the signed-in user. When it receives a
 * non-null UserDto, it sets the Crashlytics user id to the user's nic and logs a login line. When
 * it receives null, it resets the user keys. It keeps no state, so the one shared INSTANCE serves
 * every collection.
 */
package app.viewmodel;

import app.checklist2.CrashlyticsLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import elmemex.coolplanet.data.dto.UserDto;

public final class UserLoginEmitter implements FlowCollector {
    public static final UserLoginEmitter INSTANCE = new UserLoginEmitter();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        UserDto userDto = (UserDto) obj;
        if (userDto != null) {
            CrashlyticsLogger.getCrashlytics().setUserId(String.valueOf(userDto.getNic()));
            CrashlyticsLogger.getCrashlytics().log("User logged in: " + userDto.getNic());
        } else {
            CrashlyticsLogger.resetUserKeys();
        }
        return Unit.INSTANCE;
    }
}
