/*
 * Suspends a producer coroutine until its channel closes, then runs a cleanup block, and picks
 * view-model creation extras for a Compose owner.
 */
package app.net.ext

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.channels.ProducerCoroutine
import app.channels.ProducerScope
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun awaitClose2(scope: ProducerScope<*>, block: () -> Unit) {
    // Comparing the current Job by identity with scope makes sure the caller runs inside the
    // producer's own coroutine.
    if (coroutineContext[Job] !== scope) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            scope as ProducerCoroutine<*>
            scope.invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        // Because this sits in finally, block runs both when invokeOnClose resumes the wait and
        // when the wait is cancelled.
        block()
    }
}

@Composable
fun getViewModelCreationExtras(owner: ViewModelStoreOwner): CreationExtras = when {
    owner is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
    else -> CreationExtras.Empty
}
