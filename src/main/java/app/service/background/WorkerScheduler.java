package app.service.background;

import android.content.Context;

import com.tornerix.guardio.service.SyncPatrolDraftWorker;
import com.tornerix.guardio.service.SyncReportMediaWorker;
import com.tornerix.guardio.service.UploadReportMediaWorker;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import work.PeriodicWorkRequestBuilder;
import work.WorkRequest;

/**
 * Enqueues three periodic workers, each under a fixed unique work name, so repeated calls address
 * the same work entry.
 */
public final class WorkerScheduler {

    public final Context context;

    public WorkerScheduler(Context context) {
        this.context = context;
    }

    public final void enqueueSyncPatrolDrafts() {
        // The last config argument is an empty set; nothing is ever added to it.
        Set emptySet = collections.CollectionsUtilKt.toSet(new LinkedHashSet());
        // All three methods build an identical config; keep them in step when one changes.
        work.PeriodicConfig config = new work.PeriodicConfig(2, false, false, false, false, -1L, -1L, emptySet);
        workbuilder.WorkRequestBuilder builder = new PeriodicWorkRequestBuilder(SyncPatrolDraftWorker.class);
        // The config is written straight into the builder's spec, so it has to happen before
        // build() copies the spec into the request.
        workspec.WorkSpecHolder spec = (workspec.WorkSpecHolder) builder.spec;
        spec.config = config;
        WorkRequest request = (WorkRequest) builder.build();
        workmanager.WorkManagerInstance workManager = workmanager.WorkManagerInstance.getInstance(this.context);
        List tasks = Collections.singletonList(request);
        // The unique name is "SyncPatrolDraftsWorker", plural, unlike the class name; any lookup
        // or cancel by name must use this exact string.
        workmanager.WorkContinuation task = new workmanager.WorkContinuation(workManager, "SyncPatrolDraftsWorker", 1, tasks);
        task.enqueue();
    }

    /**
     * Same steps as enqueueSyncPatrolDrafts, for SyncReportMediaWorker.
     */
    public final void enqueueSyncReportMedia() {
        Set emptySet = collections.CollectionsUtilKt.toSet(new LinkedHashSet());
        work.PeriodicConfig config = new work.PeriodicConfig(2, false, false, false, false, -1L, -1L, emptySet);
        workbuilder.WorkRequestBuilder builder = new PeriodicWorkRequestBuilder(SyncReportMediaWorker.class);
        workspec.WorkSpecHolder spec = (workspec.WorkSpecHolder) builder.spec;
        spec.config = config;
        WorkRequest request = (WorkRequest) builder.build();
        workmanager.WorkManagerInstance workManager = workmanager.WorkManagerInstance.getInstance(this.context);
        List tasks = Collections.singletonList(request);
        // Unique name matches the worker class name; lookups or cancels must use this exact
        // string.
        workmanager.WorkContinuation task = new workmanager.WorkContinuation(workManager, "SyncReportMediaWorker", 1, tasks);
        task.enqueue();
    }

    /**
     * Same steps as enqueueSyncPatrolDrafts, for UploadReportMediaWorker.
     */
    public final void enqueueUploadReportMedia() {
        Set emptySet = collections.CollectionsUtilKt.toSet(new LinkedHashSet());
        work.PeriodicConfig config = new work.PeriodicConfig(2, false, false, false, false, -1L, -1L, emptySet);
        workbuilder.WorkRequestBuilder builder = new PeriodicWorkRequestBuilder(UploadReportMediaWorker.class);
        workspec.WorkSpecHolder spec = (workspec.WorkSpecHolder) builder.spec;
        spec.config = config;
        WorkRequest request = (WorkRequest) builder.build();
        workmanager.WorkManagerInstance workManager = workmanager.WorkManagerInstance.getInstance(this.context);
        List tasks = Collections.singletonList(request);
        // Unique name matches the worker class name; lookups or cancels must use this exact
        // string.
        workmanager.WorkContinuation task = new workmanager.WorkContinuation(workManager, "UploadReportMediaWorker", 1, tasks);
        task.enqueue();
    }
}
