/*
 * Holds the suspension state of SyncReportMediaWorker.syncReport. On resume it stores the value,
 * flags the label and calls syncReport again with null as the first argument and itself as the
 * continuation.
 */
package app.service.background;

import com.tornerix.guardio.service.SyncReportMediaWorker;

public final class SyncReportMediaWorkerSecondContinuation extends coroutines.BaseContinuation {
    public SyncReportMediaWorker savedWorker;
    public Object result;
    public int label;
    public final SyncReportMediaWorker worker;
    public SyncReportMediaWorkerSecondContinuation(SyncReportMediaWorker worker, coroutines.BaseContinuation completion) {
        super(completion);
        this.worker = worker;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this call as a resume rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.worker.syncReport(null, this);
    }
}
