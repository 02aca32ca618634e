/*
 * Holds the suspension state of SyncPatrolDraftWorker.syncPendingDrafts: the value it resumed with
 * and a label. On resume it calls that method again, passing itself as the continuation.
 */
package app.service.background;

import com.tornerix.guardio.service.SyncPatrolDraftWorker;

public final class SyncPatrolDraftWorkerContinuation extends coroutines.BaseContinuation {
    public Object result;
    public int label;
    public final SyncPatrolDraftWorker worker;
    public SyncPatrolDraftWorkerContinuation(SyncPatrolDraftWorker worker, coroutines.BaseContinuation completion) {
        super(completion);
        this.worker = worker;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this call as a resume rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.worker.syncPendingDrafts(this);
    }
}
