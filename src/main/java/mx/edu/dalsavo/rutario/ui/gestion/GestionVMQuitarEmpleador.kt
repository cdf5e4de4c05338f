package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.data.remote.VinculacionDto

/** Guarda la vinculación sin empleador asignado. */
suspend fun GestionVM.quitarEmpleador(vinculacion: VinculacionDto): Result<VinculacionDto> =
    intentar { llamar(json) { api.guardarVinculacion(vinculacion.copy(empleadorId = null)) } }
