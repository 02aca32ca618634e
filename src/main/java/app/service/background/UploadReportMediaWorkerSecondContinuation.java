/*
 * Holds the suspension state of UploadReportMediaWorker.uploadReport. On resume it stores the
 * value, flags the label and calls uploadReport again with null as the first argument and itself
 * as the continuation.
 */
package app.service.background;

import com.tornerix.guardio.service.UploadReportMediaWorker;

public final class UploadReportMediaWorkerSecondContinuation extends coroutines.BaseContinuation {
    public UploadReportMediaWorker savedWorker;
    public Object result;
    public int label;
    public final UploadReportMediaWorker worker;
    public UploadReportMediaWorkerSecondContinuation(UploadReportMediaWorker worker, coroutines.BaseContinuation completion) {
        super(completion);
        this.worker = worker;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this call as a resume rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.worker.uploadReport(null, this);
    }
}
