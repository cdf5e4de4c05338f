/*
 * The management home: today's date, the alumnos in practice right now (their last record is
 * today's ENTRADA) and the validations the companies made today. Tapping a row opens that person.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.Instant
import mx.edu.dalsavo.rutario.data.remote.ResumenDto
import mx.edu.dalsavo.rutario.dominio.Jornadas
import mx.edu.dalsavo.rutario.dominio.fmtDiaLargo
import mx.edu.dalsavo.rutario.ui.comun.FilaValidacionHoy
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.TextoError

/** Listas de hoy: quién está en práctica ahora y qué validaron las empresas. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PantallaInicioGestion(vm: GestionVM, onPersona: (Long, String) -> Unit) {
    // The State object is kept as well as its value, because FilaPersonaItem receives the State
    // itself.
    val estadoState = vm.estado.collectAsStateWithLifecycle()
    val estado by estadoState
    // Today's date in the app's calendar, compared with the date of each last record.
    val hoy = Jornadas.fecha(Instant.now())
    val alumnos = estado.alumnos
    // Alumnos cuyo último registro es una ENTRADA de hoy.
    val enPractica = alumnos.orEmpty().filter {
        val registro = it.ultimoRegistro
        // The timestamp is parsed as an ISO-8601 instant and turned into a date the same way as
        // hoy, so both are compared on the same calendar day.
        registro != null && registro.tipo == "ENTRADA" && Jornadas.fecha(Instant.parse(registro.timestamp)) == hoy
    }

    // Pulling down re-runs the full reload of the view model; refrescando drives the spinner.
    PullToRefreshBox(estado.refrescando, vm::refrescar, Modifier.fillMaxSize()) {
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                Text(
                    fmtDiaLargo(hoy),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            // Until the first load finishes, only the date and a loading item are shown, and
            // return@LazyColumn stops adding items.
            if (!estado.cargado) {
                item(content = `ComposableSingletons$GestionKt`.itemCargando)
                return@LazyColumn
            }
            // Sin la lista de alumnos no hay nada que mostrar: se invita a reintentar.
            if (alumnos == null) {
                item { TextoError(estado.error) }
                item { Tarjeta(Modifier, `ComposableSingletons$GestionKt`.contenidoSinInformacion) }
                return@LazyColumn
            }
            // The in-practice section comes first, followed by today's validations.
            item(content = `ComposableSingletons$GestionKt`.itemEncabezadoEnPractica)
            if (enPractica.isEmpty()) item(content = `ComposableSingletons$GestionKt`.itemSinEntradas)
            // Rows are keyed by user id, so a row keeps its state when the list changes order or
            // size.
            items(
                enPractica.size,
                key = ClavePersonas({ (it as ResumenDto).usuario.id }, enPractica),
                contentType = TipoPersonas(TipoNuloPersonas, enPractica),
            ) { i ->
                FilaPersonaItem(i, enPractica, onPersona, estadoState)
            }
            item(content = `ComposableSingletons$GestionKt`.itemEncabezadoValidaciones)
            if (estado.validaciones.isEmpty()) item(content = `ComposableSingletons$GestionKt`.itemSinValidaciones)
            // Each validation shows the alumno's name looked up by usuarioId in the loaded list.
            // It falls back to "Alumno" when that id is not in the list, and tapping opens that
            // person with the same name.
            items(estado.validaciones) { v ->
                val nombre = alumnos.firstOrNull { it.usuario.id == v.usuarioId }?.usuario?.nombreCompleto ?: "Alumno"
                FilaValidacionHoy(nombre, v) { onPersona(v.usuarioId, nombre) }
            }
        }
    }
}
