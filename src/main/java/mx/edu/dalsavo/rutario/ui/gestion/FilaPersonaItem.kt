/*
 * Builds one row from the person at index, the current careers and a remembered click object, all
 * passed to FilaPersona.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import mx.edu.dalsavo.rutario.data.remote.ResumenDto

/**
 * Fila de la persona en la posición `index` de la lista, con las
 * carreras del estado actual.
 */
@Composable
fun LazyItemScope.FilaPersonaItem(
    index: Int,
    items: List<ResumenDto>,
    onPersona: (Long, String) -> Unit,
    estado: State<EstadoGestion>,
) {
    val dto = items[index]
    val carreras = estado.value.carreras
    // Keyed on onPersona and dto, so the same PersonaClic instance is reused across recompositions
    // until either of them changes.
    val clic = remember(onPersona, dto) { PersonaClic(onPersona, dto) }
    FilaPersona(dto, carreras, clic)
}
