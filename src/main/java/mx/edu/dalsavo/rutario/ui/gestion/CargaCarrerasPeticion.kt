/*
 * Innermost careers step: calls vm.api.carreras() and returns its result unchanged.
 */
package mx.edu.dalsavo.rutario.ui.gestion

class CargaCarrerasPeticion(private val vm: GestionVM) { suspend operator fun invoke() = vm.api.carreras() }
