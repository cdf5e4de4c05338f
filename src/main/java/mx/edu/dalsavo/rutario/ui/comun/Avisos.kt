/*
 * Shows short Snackbar messages on a given host, launching each one in the supplied coroutine
 * scope.
 */
package mx.edu.dalsavo.rutario.ui.comun

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Helper de Snackbar para mostrar mensajes. */
class Avisos(val host: SnackbarHostState, private val scope: CoroutineScope) {
    /**
     * showSnackbar suspends while the message is shown, so each call launches its own coroutine
     * and returns at once.
     */
    fun mostrar(msg: String) { scope.launch { host.showSnackbar(msg) } }
}
