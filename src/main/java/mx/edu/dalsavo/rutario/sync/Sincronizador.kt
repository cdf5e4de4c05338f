/*
 * Schedules SyncWorker through WorkManager: programar keeps a periodic send running while there is
 * a network, and enviarAhora queues one send for as soon as there is one.
 */
package mx.edu.dalsavo.rutario.sync

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class Sincronizador(private val context: Context) {
    private val conRed = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    fun programar() {
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "sync-periodico",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<SyncWorker>(15, TimeUnit.MINUTES).setConstraints(conRed).build(),
        )
        enviarAhora()
    }

    fun enviarAhora() {
        WorkManager.getInstance(context).enqueueUniqueWork(
            "sync-ahora",
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<SyncWorker>()
                .setConstraints(conRed)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build(),
        )
    }
}
