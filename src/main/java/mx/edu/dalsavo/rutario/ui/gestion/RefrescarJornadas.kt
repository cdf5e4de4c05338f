/*
 * Wraps the view model's refresh of one person's workdays in a busy flag the UI can observe.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.runtime.MutableState

/**
 * Actualiza las jornadas de la persona abierta, marcando `refrescando`
 * mientras dura la llamada.
 */
suspend fun refrescarJornadas(vm: GestionVM, id: Long, refrescando: MutableState<Boolean>) {
    refrescando.value = true
    vm.refrescarJornadasDe(id)
    refrescando.value = false
}
