/*
 * Suspends while the view model discards the given mark.
 */
package mx.edu.dalsavo.rutario.ui.inicio

import mx.edu.dalsavo.rutario.dominio.Marca

/** Descarta una marca local mediante el view model. */
suspend fun descartarMarca(vm: RegistrosVM, marca: Marca) {
    vm.descartar(marca)
}
