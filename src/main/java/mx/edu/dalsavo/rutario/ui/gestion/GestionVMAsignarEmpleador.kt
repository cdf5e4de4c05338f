package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.data.remote.VinculacionDto

/** Guarda la vinculación con el empleador indicado. */
suspend fun GestionVM.asignarEmpleador(vinculacion: VinculacionDto, empleadorId: Long): Result<VinculacionDto> =
    intentar { llamar(json) { api.guardarVinculacion(vinculacion.copy(empleadorId = empleadorId)) } }
