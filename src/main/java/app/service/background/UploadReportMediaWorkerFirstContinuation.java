/*
 * Holds the suspension state of UploadReportMediaWorker.uploadPendingReport: the resumed value, a
 * label and a saved worker. On resume it calls that method again, passing itself as the
 * continuation.
 */
package app.service.background;

import com.tornerix.guardio.service.UploadReportMediaWorker;

public final class UploadReportMediaWorkerFirstContinuation extends coroutines.BaseContinuation {
    public UploadReportMediaWorker savedWorker;
    public Object result;
    public int label;
    public final UploadReportMediaWorker worker;
    public UploadReportMediaWorkerFirstContinuation(UploadReportMediaWorker worker, coroutines.BaseContinuation completion) {
        super(completion);
        this.worker = worker;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this call as a resume rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        return this.worker.uploadPendingReport(this);
    }
}
