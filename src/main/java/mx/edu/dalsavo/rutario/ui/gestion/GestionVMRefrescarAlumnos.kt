/*
 * Loads ALUMNO summaries; the api call runs through llamar with json, wrapped by intentar.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.ResumenDto
import mx.edu.dalsavo.rutario.data.remote.llamar

suspend fun GestionVM.refrescarAlumnos(): Result<List<ResumenDto>> =
    intentar { llamar(json) { api.resumen("ALUMNO") } }
