package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.data.remote.VinculacionDto

/** Guarda la vinculación sin empleador asignado. */
suspend fun GestionVM.asignarResultadosCopia(v: VinculacionDto): Result<VinculacionDto> =
    intentar { llamar(json) { api.guardarVinculacion(v.copy(empleadorId = null)) } }
