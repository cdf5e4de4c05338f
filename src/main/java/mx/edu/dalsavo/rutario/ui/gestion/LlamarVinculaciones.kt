package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.VinculacionDto
import mx.edu.dalsavo.rutario.data.remote.llamar

/**
 * Carga de red de las vinculaciones envuelta con [llamar].
 */
internal suspend fun GestionVM.llamarVinculaciones(): List<VinculacionDto> =
    llamar(json) { consultarVinculaciones() }
