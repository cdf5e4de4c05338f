/*
 * Runs a suspend block and returns a Result, but lets coroutine cancellation keep propagating as a
 * thrown exception.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import java.util.concurrent.CancellationException

/**
 * Ejecuta `bloque` y devuelve su resultado, o la excepción como
 * Result.failure. La cancelación se vuelve a lanzar.
 */
internal suspend fun <T> intentar(bloque: suspend () -> T): Result<T> = try {
    Result.success(bloque())
} catch (cancelada: CancellationException) {
    throw cancelada
} catch (error: Exception) {
    Result.failure(error)
}
