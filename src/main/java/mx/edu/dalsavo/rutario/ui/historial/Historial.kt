/*
 * Shows a person's history of jornadas with their running totals. PantallaHistorial collects the
 * view model's jornadas and refresh flag and wraps ListaJornadas in a pull-to-refresh box. It
 * shows Cargando while the list is still null. ListaJornadas builds a single lazy column in a
 * fixed order: the caller's header, the caller's extra items, the totals, an optional count of
 * company-marked absences, a section title, and then one card per jornada. Tapping evidence in a
 * row stores that Marca in local state, which DialogoEvidencia receives until it is dismissed.
 */
package mx.edu.dalsavo.rutario.ui.historial

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Timelapse
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.Instant
import java.time.LocalDate
import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.data.remote.ValidacionDto
import mx.edu.dalsavo.rutario.dominio.Jornada
import mx.edu.dalsavo.rutario.dominio.Jornadas
import mx.edu.dalsavo.rutario.dominio.Marca
import mx.edu.dalsavo.rutario.dominio.fmtHoras
import mx.edu.dalsavo.rutario.ui.comun.Cargando
import mx.edu.dalsavo.rutario.ui.comun.Dato
import mx.edu.dalsavo.rutario.ui.comun.DialogoEvidencia
import mx.edu.dalsavo.rutario.ui.comun.FilaJornada
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.totales
import mx.edu.dalsavo.rutario.ui.inicio.RegistrosVM

@Composable
fun PantallaHistorial(vm: RegistrosVM) {
    val jornadas by vm.jornadas.collectAsStateWithLifecycle()
    // The spinner follows refrescando rather than the gesture, so it stays visible until the view
    // model sets the flag back to false.
    val refrescando by vm.refrescando.collectAsStateWithLifecycle()
    PullToRefreshBox(
        isRefreshing = refrescando,
        onRefresh = vm::refrescar,
        modifier = Modifier.fillMaxSize(),
    ) {
        // A null list means the data is not loaded yet and shows Cargando. An empty list counts as
        // loaded and reaches the sin_registros text inside ListaJornadas.
        jornadas?.let {
            ListaJornadas(
                it, encabezado = {},
            )
        } ?: Cargando()
    }
}

/** Lista reutilizable de jornadas con totales + evidencia ampliable. */
@Composable
fun ListaJornadas(
    js: List<Jornada>,
    encabezado: @Composable () -> Unit,
    extra: LazyListScope.() -> Unit = {},
    /** Validaciones por día; solo informativas (no cambian las horas). */
    validaciones: Map<LocalDate, ValidacionDto>? = null,
) {
    // Holds the Marca whose evidence is shown, with null meaning none. remember keeps it across
    // recompositions but not across configuration changes.
    var evidencia by remember { mutableStateOf<Marca?>(null) }
    val t = totales(js)
    // Today's date is taken from the current instant through Jornadas.fecha and compared with each
    // jornada's fecha to mark today's row. It is re-evaluated on every recomposition.
    val hoy = Jornadas.fecha(Instant.now())
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header comes first and the extra items follow, so anything a caller adds appears
        // above the totals.
        item { encabezado() }
        extra()
        item {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both cards use weight(1f), so they split the row width equally.
                Dato(
                    stringResource(R.string.horas_acumuladas), fmtHoras(t.horas),
                    Modifier.weight(1f), icono = Icons.Outlined.Timelapse,
                )
                Dato(
                    stringResource(R.string.dias_asistidos), t.diasCompletos.toString(),
                    Modifier.weight(1f), icono = Icons.Outlined.DateRange,
                )
            }
        }
        item {
            Dato(
                stringResource(R.string.dias_sin_salida), t.diasPendientes.toString(),
                ayuda = stringResource(R.string.cuentan_falta), icono = Icons.Outlined.WarningAmber,
            )
        }
        // Días que la empresa marcó como ausencia (solo informativo; no cambian las horas).
        validaciones?.let { vs ->
            val ausentes = vs.values.count { !it.presente }
            // The card is added only when at least one validation has presente set to false. For
            // example, a map with three entries, one of them absent, shows 1. Every entry in the
            // map is counted, even dates that have no jornada in js.
            if (ausentes > 0) {
                item {
                    Dato(
                        "Ausente según la empresa", ausentes.toString(),
                        ayuda = "Días marcados «no se presentó» (las horas no cambian)",
                        icono = Icons.Outlined.WarningAmber,
                    )
                }
            }
        }
        item {
            Text(
                stringResource(R.string.historial).uppercase(), style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 8.dp, start = 4.dp),
            )
        }
        if (js.isEmpty()) {
            item {
                Text(
                    stringResource(R.string.sin_registros),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(4.dp),
                )
            }
        } else {
            // Items are keyed by the date string, and lazy keys must be unique, so the list must
            // hold at most one jornada per date.
            items(js, key = { it.fecha.toString() }) { j ->
                Tarjeta {
                    // The validacion lookup is null when there is no map or no entry for that
                    // date. The trailing callback records the tapped Marca in evidencia.
                    FilaJornada(
                        j, esHoy = j.fecha == hoy, validacion = validaciones?.get(j.fecha),
                    ) { evidencia = it }
                }
            }
        }
    }
    // The dialog sits outside the LazyColumn and always receives the current evidencia. Its
    // dismiss callback resets evidencia to null.
    DialogoEvidencia(evidencia) { evidencia = null }
}
