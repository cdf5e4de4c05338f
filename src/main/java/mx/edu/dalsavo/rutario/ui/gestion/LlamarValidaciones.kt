package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.ValidacionDto
import mx.edu.dalsavo.rutario.data.remote.llamar

/**
 * Extrae las validaciones del día envueltas con [llamar].
 */
internal suspend fun GestionVM.llamarValidaciones(hoy: String): List<ValidacionDto> =
    llamar(json) { ValidacionesCarga(this, hoy)() }
