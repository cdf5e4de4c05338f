package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.ValidacionDto

/** Consulta las validaciones de hoy con [intentar] y devuelve el resultado como [Result]. */
internal suspend fun GestionVM.intentarValidaciones(hoy: String): Result<List<ValidacionDto>> =
    intentar { llamarValidaciones(hoy) }
