package tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.Result;

import kotlinx.coroutines.CancellableContinuation;

public final class TaskContinuationListener implements OnCompleteListener {
    public final CancellableContinuation continuation;

    public TaskContinuationListener(CancellableContinuation dialogCardContent) {
        this.continuation = dialogCardContent;
    }

    @Override
    public final void onComplete(Task task) {
        // A thrown exception wins and resumes with a Result.Failure. A cancelled task without an
        // exception cancels the continuation. getResult is read only when the task neither failed
        // nor was cancelled.
        Exception exception = task.getException();
        CancellableContinuation dialogCardContent = this.continuation;
        if (exception == null) {
            if (task.isCanceled()) {
                dialogCardContent.cancel(null);
            } else {
                dialogCardContent.resumeWith(task.getResult());
            }
        } else {
            dialogCardContent.resumeWith(new Result.Failure(exception));
        }
    }
}
