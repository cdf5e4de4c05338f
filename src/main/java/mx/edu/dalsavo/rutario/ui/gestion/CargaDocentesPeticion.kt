/*
 * Innermost teachers step: calls vm.api.resumen with the fixed argument "DOCENTE".
 */
package mx.edu.dalsavo.rutario.ui.gestion

class CargaDocentesPeticion(private val vm: GestionVM) { suspend operator fun invoke() = vm.api.resumen("DOCENTE") }
