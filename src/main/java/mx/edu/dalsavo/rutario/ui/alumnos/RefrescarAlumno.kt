/*
 * Sets the refreshing flag, waits for the view model to reload this student's jornadas, then
 * clears it.
 */
package mx.edu.dalsavo.rutario.ui.alumnos

import androidx.compose.runtime.MutableState

suspend fun refrescarAlumno(
    vm: AlumnosVM,
    alumnoId: Long,
    refrescando: MutableState<Boolean>,
) {
    refrescando.value = true

    vm.refrescarJornadasDe(alumnoId)

    refrescando.value = false
}
