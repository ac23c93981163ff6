/*
 * Suspension frame for PreferenceMappingCollector.emit. When resumed, invokeSuspend stores the
 * result and sets the sign bit of labelBits. It then calls emit again with this frame, so emit can
 * tell that this is a resume and continue from its saved state.
 */
package app.viewmodel;

import app.data.repository.PreferenceMappingCollector;

import continuations.BaseContinuation;

import coroutines.Continuation;

public final class UserFlowContinuation extends BaseContinuation {
    public Object result;
    public int labelBits;
    public final PreferenceMappingCollector collector;

    public UserFlowContinuation(PreferenceMappingCollector preferenceMappingCollector, Continuation continuation) {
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
