/*
 * Draws the row for one lazy-list index. It passes FilaAlumno the summary at that index, the
 * current career map and a click callback that reports the user's id and full name.
 */
package mx.edu.dalsavo.rutario.ui.alumnos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import mx.edu.dalsavo.rutario.data.remote.CarreraDto
import mx.edu.dalsavo.rutario.data.remote.ResumenDto

class ItemContentLambda(
    private val items: List<ResumenDto>,
    private val onAlumno: (Long, String) -> Unit,
    private val carreras: State<Map<Long, CarreraDto>>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val resumen = items[index]
        val carrerasMap = carreras.value

        FilaAlumno(
            r = resumen,
            carreras = carrerasMap,
            onClick = remember(onAlumno, resumen) {
                return@remember {
                    onAlumno(resumen.usuario.id, resumen.usuario.nombreCompleto)
                }
            },
        )
    }
}
