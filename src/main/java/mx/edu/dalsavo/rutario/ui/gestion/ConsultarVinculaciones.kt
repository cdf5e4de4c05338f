package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.VinculacionDto

/**
 * Consulta las vinculaciones en la API.
 */
internal suspend fun GestionVM.consultarVinculaciones(): List<VinculacionDto> =
    api.vinculaciones()
