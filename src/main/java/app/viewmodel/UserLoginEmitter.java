package app.viewmodel;

import app.checklist2.CrashlyticsLogger;

import coroutines.Continuation;

import flow.FlowEmitter;

import text.StringFormatter;

import util.Unit;

import elmemex.coolplanet.data.dto.UserDto;

public final class UserLoginEmitter implements FlowEmitter {
    /**
     * Holds no state, so one shared instance serves all collectors.
     */
    public static final UserLoginEmitter INSTANCE = new UserLoginEmitter();

    @Override // flow.FlowEmitter
    public final Object emit(Object obj, Continuation continuation) {
        UserDto userDto = (UserDto) obj;
        // A non-null user tags crash reports with its nic and logs the login. A null user clears
        // the stored user keys.
        if (userDto != null) {
            CrashlyticsLogger.getCrashlytics().setUserId(String.valueOf(userDto.getNic()));
            CrashlyticsLogger.getCrashlytics().log(StringFormatter.concat("User logged in: ", userDto.getNic()));
        } else {
            CrashlyticsLogger.resetUserKeys();
        }
        return Unit.INSTANCE;
    }
}
