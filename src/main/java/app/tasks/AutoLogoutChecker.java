/*
 * Each time the coroutine body runs, checks whether the signed-in user's session has passed its
 * logout instant, and if so sets loggedOut to true. invoke builds a fresh copy through create and
 * runs invokeSuspend at once. The body never suspends, so each run returns Unit.INSTANCE
 * synchronously. The three Compose states are only read here, apart from that single write to
 * loggedOut. logoutAt turns the stored time and the user's day count into the instant compared
 * with the wall clock.
 */
package app.tasks;

import android.util.Log;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.text.DateFormat;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import elmemex.coolplanet.data.dto.UserDto;

/**
 * Coroutine body that flips loggedOut once the signed-in user's logout time has passed. Every
 * label runs the same check; the default label also logs both times.
 */
public final class AutoLogoutChecker extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed at construction and passed on by create, which maps any value outside 0 to 6 to 7; it
     * picks the branch of invokeSuspend and is never updated to track a suspension point.
     */
    public final int label;
    /**
     * user must hold a UserDto or null and logoutTime a Long or null; loggedOut must hold a
     * non-null Boolean whenever the session has expired, since it is unboxed then.
     */
    public final State user;
    public final State logoutTime;
    public final MutableState loggedOut;
    /**
     * super(2, completion) declares the two-argument arity that invoke implements.
     */
    public AutoLogoutChecker(State user, State logoutTime, MutableState loggedOut, Continuation completion, int label) {
        super(2, completion);
        this.label = label;
        this.user = user;
        this.logoutTime = logoutTime;
        this.loggedOut = loggedOut;
    }

    /**
     * Builds a fresh instance sharing the same three states with the new completion; the value
     * argument is ignored.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (label) {
            case 0:
                return new AutoLogoutChecker(user, logoutTime, loggedOut,completion,0);
            case 1:
                return new AutoLogoutChecker(user, logoutTime, loggedOut,completion,1);
            case 2:
                return new AutoLogoutChecker(user, logoutTime, loggedOut,completion,2);
            case 3:
                return new AutoLogoutChecker(user, logoutTime, loggedOut,completion,3);
            case 4:
                return new AutoLogoutChecker(user, logoutTime, loggedOut,completion,4);
            case 5:
                return new AutoLogoutChecker(user, logoutTime, loggedOut,completion,5);
            case 6:
                return new AutoLogoutChecker(user, logoutTime, loggedOut,completion,6);
            default:
                return new AutoLogoutChecker(user, logoutTime, loggedOut,completion,7);
        }
    }

    /**
     * p1 must be a CoroutineScope and p2 a Continuation, or the casts throw ClassCastException;
     * Unit.INSTANCE is passed as the starting result so throwOnFailure lets it through.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (label) {
            case 0:
                return ((AutoLogoutChecker)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((AutoLogoutChecker)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((AutoLogoutChecker)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((AutoLogoutChecker)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((AutoLogoutChecker)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((AutoLogoutChecker)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((AutoLogoutChecker)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((AutoLogoutChecker)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (label) {
            case 0:
                // Rethrows the exception if $result wraps a failure, as Kotlin coroutine bodies do
                // on resumption.
                ResultKt.throwOnFailure($result);
                // With no user or no stored time there is nothing to check, and logoutAt is
                // reached only after both are known non-null, since it dereferences both.
                if (((UserDto)user.getValue()) != null) {
                    if (((Long)logoutTime.getValue()) != null) {
                        // The comparison is strict. With logoutTime 1_000_000 and 7 days, logout
                        // is 1_000_000 + 7 × 86_400_000 = 605_800_000, so 605_800_000 itself is
                        // not yet expired but 605_800_001 is.
                        boolean expired = System.currentTimeMillis() > logoutAt();
                        // Because of the short circuit, loggedOut is read only when expired, and
                        // it is written only on the false-to-true change; later runs leave it
                        // true.
                        if (expired && !((Boolean)loggedOut.getValue())) {
                            loggedOut.setValue(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure($result);
                if (((UserDto)user.getValue()) != null) {
                    if (((Long)logoutTime.getValue()) != null) {
                        boolean expired = System.currentTimeMillis() > logoutAt();
                        if (expired && !((Boolean)loggedOut.getValue())) {
                            loggedOut.setValue(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 2:
                ResultKt.throwOnFailure($result);
                if (((UserDto)user.getValue()) != null) {
                    if (((Long)logoutTime.getValue()) != null) {
                        boolean expired = System.currentTimeMillis() > logoutAt();
                        if (expired && !((Boolean)loggedOut.getValue())) {
                            loggedOut.setValue(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 3:
                ResultKt.throwOnFailure($result);
                if (((UserDto)user.getValue()) != null) {
                    if (((Long)logoutTime.getValue()) != null) {
                        boolean expired = System.currentTimeMillis() > logoutAt();
                        if (expired && !((Boolean)loggedOut.getValue())) {
                            loggedOut.setValue(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 4:
                ResultKt.throwOnFailure($result);
                if (((UserDto)user.getValue()) != null) {
                    if (((Long)logoutTime.getValue()) != null) {
                        boolean expired = System.currentTimeMillis() > logoutAt();
                        if (expired && !((Boolean)loggedOut.getValue())) {
                            loggedOut.setValue(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 5:
                ResultKt.throwOnFailure($result);
                if (((UserDto)user.getValue()) != null) {
                    if (((Long)logoutTime.getValue()) != null) {
                        boolean expired = System.currentTimeMillis() > logoutAt();
                        if (expired && !((Boolean)loggedOut.getValue())) {
                            loggedOut.setValue(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 6:
                ResultKt.throwOnFailure($result);
                if (((UserDto)user.getValue()) != null) {
                    if (((Long)logoutTime.getValue()) != null) {
                        boolean expired = System.currentTimeMillis() > logoutAt();
                        if (expired && !((Boolean)loggedOut.getValue())) {
                            loggedOut.setValue(true);
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure($result);
                if (((UserDto)user.getValue()) != null) {
                    if (((Long)logoutTime.getValue()) != null) {
                        // The two times are taken once and reused for both the comparison and the
                        // log lines, so the logged logout time is the one compared.
                        long currentTime = System.currentTimeMillis();
                        long logout = logoutAt();
                        boolean expired = currentTime > logout;
                        // A new SimpleDateFormat on each run, in the default locale and time zone,
                        // turns each millisecond value into a local date-time string for Log.d.
                        DateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        String currentReadable = dateFormat.format(new java.util.Date(currentTime));
                        String logoutReadable = dateFormat.format(new java.util.Date(logout));
                        Log.d("AutoLogoutDebug", "Current Time (readable): " + currentReadable);
                        Log.d("AutoLogoutDebug", "Logout Time (readable): " + logoutReadable);
                        if (expired && !((Boolean)loggedOut.getValue())) {

                            loggedOut.setValue(true);
                        }
                    }
                }
                return Unit.INSTANCE;

        }
    }

    /**
     * The logout instant. logoutTime holds when the session was stored at login (DashboardViewModel's
     * errorFlow, as MainMenuScreenKt reads it), and a session lasts the user's refreshTokenExpiryDate
     * in days; without that value it does not expire here, as MainMenuScreenKt skips its check.
     */
    private long logoutAt() {
        // Called only after the null checks in invokeSuspend, so user's value is non-null here.
        Integer days = ((UserDto)user.getValue()).getRefreshTokenExpiryDate();
        // days is unboxed and multiplied by a long, so the product is computed in 64 bits; 30 days
        // gives 2_592_000_000, which is past Integer.MAX_VALUE.
        return days == null ? Long.MAX_VALUE : ((Number)logoutTime.getValue()).longValue() + days * 86_400_000L;
    }
}
