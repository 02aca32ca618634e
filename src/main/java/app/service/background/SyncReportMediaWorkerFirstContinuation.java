/*
 * Holds the suspension state of SyncReportMediaWorker.syncPendingReport: the resumed value, a
 * label and a saved worker. On resume it calls that method again, passing itself as the
 * continuation.
 */
package app.service.background;

import com.tornerix.guardio.service.SyncReportMediaWorker;

public final class SyncReportMediaWorkerFirstContinuation extends coroutines.BaseContinuation {
    public SyncReportMediaWorker savedWorker;
    public Object result;
    public int label;
    public final SyncReportMediaWorker worker;
    public SyncReportMediaWorkerFirstContinuation(SyncReportMediaWorker worker, coroutines.BaseContinuation completion) {
        super(completion);
        this.worker = worker;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this call as a resume rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.worker.syncPendingReport(this);
    }
}
