package app.service.background;

import android.content.Context;

import com.tornerix.guardio.service.SyncPatrolDraftWorker;
import com.tornerix.guardio.service.SyncReportMediaWorker;
import com.tornerix.guardio.service.UploadReportMediaWorker;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Runs each of the three workers once, as soon as the network is connected, each under a fixed
 * unique work name of its own (not the periodic work's name), so repeated calls address the same
 * one-time entry and leave the periodic work scheduled.
 */
public final class WorkerScheduler {

    public final Context context;

    public WorkerScheduler(Context context) {
        this.context = context;
    }

    public final void enqueueSyncPatrolDrafts() {
        // The last config argument is an empty set; nothing is ever added to it.
        Set emptySet = new LinkedHashSet();
        // All three methods build an identical config; keep them in step when one changes.
        Constraints constraints = new Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, emptySet);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncPatrolDraftWorker.class).setConstraints(constraints).build();
        // The unique name is "SyncPatrolDraftsWorkerOnce", plural, unlike the class name; any lookup
        // or cancel by name must use this exact string.
        WorkManager.getInstance(this.context).beginUniqueWork("SyncPatrolDraftsWorkerOnce", ExistingWorkPolicy.REPLACE, Collections.singletonList(request)).enqueue();
    }

    /**
     * Same steps as enqueueSyncPatrolDrafts, for SyncReportMediaWorker.
     */
    public final void enqueueSyncReportMedia() {
        Set emptySet = new LinkedHashSet();
        Constraints constraints = new Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, emptySet);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncReportMediaWorker.class).setConstraints(constraints).build();
        // Unique name is the worker class name plus "Once"; lookups or cancels must use this
        // exact string.
        WorkManager.getInstance(this.context).beginUniqueWork("SyncReportMediaWorkerOnce", ExistingWorkPolicy.REPLACE, Collections.singletonList(request)).enqueue();
    }

    /**
     * Same steps as enqueueSyncPatrolDrafts, for UploadReportMediaWorker.
     */
    public final void enqueueUploadReportMedia() {
        Set emptySet = new LinkedHashSet();
        Constraints constraints = new Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, emptySet);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadReportMediaWorker.class).setConstraints(constraints).build();
        // Unique name is the worker class name plus "Once"; lookups or cancels must use this
        // exact string.
        WorkManager.getInstance(this.context).beginUniqueWork("UploadReportMediaWorkerOnce", ExistingWorkPolicy.REPLACE, Collections.singletonList(request)).enqueue();
    }
}
