/*
 * Continuation object for OutgoingSubmissionSyncer.submitChecklist. Besides label and result it
 * keeps two iterators, two lists, the current submission and ImageUpload, a Uri, an index, an
 * Integer, four strings and a second syncer reference. invokeSuspend records the resumed value and
 * re-enters submitChecklist with itself, returning whatever that call returns, including
 * COROUTINE_SUSPENDED.
 */
package app.checklist2;

import android.net.Uri;

import java.util.Iterator;
import java.util.List;

import app.data.entity.ImageUpload;
import app.data.entity.LocalOutgoingSubmission;

public final class SubmitChecklistContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public Integer number;
    public Iterator iterator1;
    public List list1;
    public LocalOutgoingSubmission submission;
    public Iterator iterator2;
    public ImageUpload imageUpload;
    public int label;
    public final OutgoingSubmissionSyncer syncer;
    public OutgoingSubmissionSyncer savedSyncer;
    public String str1;
    public String str2;
    public String str3;
    public String str4;
    public List list2;
    public Uri uri;
    public int index;

    public SubmitChecklistContinuation(OutgoingSubmissionSyncer syncer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.syncer = syncer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks this object as resumed before submitChecklist is
        // re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.syncer.submitChecklist(this);
    }
}
