/*
 * Resume frame for PreferenceMappingCollector.emit. invokeSuspend keeps the value it is resumed
 * with in result and flags labelBits with its top bit. It then re-enters emit with this frame, so
 * emit continues where it suspended and does not start over.
 */
package app.viewmodel;

import app.data.repository.PreferenceMappingCollector;

import continuations.BaseContinuation;

import coroutines.Continuation;

public final class UserLoginContinuation extends BaseContinuation {
    public Object result;
    public int labelBits;
    public final PreferenceMappingCollector collector;

    public UserLoginContinuation(PreferenceMappingCollector preferenceMappingCollector, Continuation continuation) {
        super(continuation);
        this.collector = preferenceMappingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
