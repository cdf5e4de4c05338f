package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.VinculacionDto

/**
 * Intenta las vinculaciones con [intentar], como [intentarValidaciones].
 * `null` cuando el rol no gestiona empleadores: no se consulta.
 */
internal suspend fun GestionVM.intentarVinculaciones(gestiona: Boolean): Result<List<VinculacionDto>>? =
    if (!gestiona) null else intentar { llamarVinculaciones() }
