/*
 * Runs the pending-marks sender from the app's container and maps its outcome to a WorkManager
 * result. Only a LISTO outcome refreshes the current session user's records. A stopped sender ends
 * the work as successful, so WorkManager does not schedule a retry.
 */
package mx.edu.dalsavo.rutario.sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import mx.edu.dalsavo.rutario.contenedor

/**
 * Trabajo de WorkManager que envía las marcas pendientes y, si todo salió
 * bien, refresca los registros del usuario actual.
 */
class SyncWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // The shortcut assumes the application object is RutarioApp, so it fails under any other
        // application class.
        val c = applicationContext.contenedor

        return when (c.enviador.enviarPendientes()) {
            // Cola enviada: refrescar los registros; un fallo al refrescar no
            // cambia el resultado del trabajo.
            Enviador.Resultado.LISTO -> {
                c.store.actual?.let { s -> runCatching { c.registros.refrescar(s.usuario.id) } }
                Result.success()
            }
            // Reintentar más tarde.
            Enviador.Resultado.REINTENTAR -> Result.retry()
            // Envío detenido: se da por terminado.
            Enviador.Resultado.DETENIDO -> Result.success()
        }
    }
}
