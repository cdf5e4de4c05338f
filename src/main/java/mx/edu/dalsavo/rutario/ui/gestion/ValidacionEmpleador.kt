/*
 * The employer's daily validation: a note that nothing but attendance is asked, then one card per
 * assigned student with today's entrada and salida and the validation already made. The open card
 * (the first pending one unless another was tapped) takes an optional comment and "Se presentó" /
 * "No se presentó".
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.Instant
import kotlinx.coroutines.launch
import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.data.remote.AsignadoDto
import mx.edu.dalsavo.rutario.dominio.Jornadas
import mx.edu.dalsavo.rutario.dominio.fmtDiaLargo
import mx.edu.dalsavo.rutario.ui.comun.DetalleValidacion
import mx.edu.dalsavo.rutario.ui.comun.LocalAvisos
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.TextoError

/** Los alumnos de hoy del empleador, para validar su asistencia. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PantallaValidar(vm: EmpleadorVM) {
    // All three flows are collected with the lifecycle, so collection pauses while the screen is
    // not at least started.
    val asignados by vm.asignados.collectAsStateWithLifecycle()
    val refrescando by vm.refrescando.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()
    // La tarjeta abierta a mano; null deja abierta la del primer pendiente.
    val abierto = remember { mutableStateOf<Long?>(null) }

    // The refresh indicator follows the view model's refrescando flow, and a pull calls
    // vm.refrescar.
    PullToRefreshBox(refrescando, vm::refrescar, Modifier.fillMaxSize()) {
        // Copied into a local val because a delegated property cannot be smart-cast; the null and
        // empty checks below rely on this.
        val lista = asignados
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A header with today's day; it is computed from Instant.now() at each recomposition
            // of this item.
            item {
                Text(
                    fmtDiaLargo(Jornadas.fecha(Instant.now())),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            item(content = `ComposableSingletons$ValidarKt`.itemNotaSinUbicacion)
            // The error item is always part of the list, above the cards or in place of the
            // loading item.
            item { TextoError(error) }
            when {
                // While nothing has loaded, the loading item is shown only if there is no error;
                // with an error, only the error is shown.
                lista == null -> if (error == null) item(content = `ComposableSingletons$GestionKt`.itemCargando)
                lista.isEmpty() -> item(content = `ComposableSingletons$ValidarKt`.itemSinAsignados)
                else -> {
                    // The card that opens by default belongs to the first student with no
                    // validation yet. For example, with validations [done, none, none] it is the
                    // second student. When everyone is validated this is null, and no card opens
                    // unless one is tapped.
                    val primerPendiente = lista.firstOrNull { it.validacion == null }?.usuarioId
                    val tarjeta = ListaItemTarjeta(lista, primerPendiente, vm, abierto)
                    // Each item is keyed by usuarioId, so a card's remembered state stays with its
                    // student when the list reorders or refreshes.
                    items(
                        lista.size,
                        key = ListaClavePorIndice({ it.usuarioId }, lista),
                        contentType = ListaTipoPorIndice(ListaTipoNulo, lista),
                    ) { i ->
                        tarjeta(this, i)
                    }
                }
            }
        }
    }
}

/**
 * Un alumno asignado: nombre, matrícula, entrada y salida de hoy y la validación hecha. Con
 * [mostrarMarcar], el comentario y los dos botones; [onGuardar] devuelve el error o null.
 */
@Composable
fun TarjetaAlumno(
    dto: AsignadoDto,
    mostrarMarcar: Boolean,
    onAbrir: () -> Unit,
    onGuardar: suspend (Boolean, String) -> String?,
    onCerrar: () -> Unit,
) {
    // The Avisos instance provided by the navigation shell, passed on to the send step.
    val avisos = LocalAvisos.current
    // This scope is cancelled when the card leaves the composition, so a send still in progress
    // does not outlive its card.
    val alcance = rememberCoroutineScope()
    // The comment is keyed by student, so a card slot reused for another student starts with an
    // empty comment.
    val comentario = remember(dto.usuarioId) { mutableStateOf("") }
    val guardando = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Each press launches one send that receives the save callback, the presence flag, the states
    // and onCerrar. guardando is the flag the buttons check.
    val enviar: (Boolean) -> Unit = { presente ->
        alcance.launch {
            EnviarValidacion(onGuardar, presente, avisos, onCerrar, guardando, error, comentario).ejecutar()
        }
    }

    // A tap anywhere on the card asks the parent to open it, even while another card is open.
    Tarjeta(Modifier.clickable(onClick = onAbrir)) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(dto.nombreCompleto, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyLarge)
                    val entrada = dto.entrada?.let { stringResource(R.string.ultima_entrada, it) }
                    val salida = dto.salida?.let { stringResource(R.string.ultima_salida, it) }
                    // Missing parts are skipped instead of leaving empty separators. For example,
                    // a matrícula with only an exit time gives the matrícula, " · " and the exit
                    // text.
                    Text(
                        listOfNotNull(dto.matricula, entrada, salida).joinToString(" · "),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The recorded validation, if there is one, is drawn at the right end of the row.
                dto.validacion?.let { DetalleValidacion(it) }
            }
            // Only the open card shows the comment field and the buttons; a closed card keeps its
            // typed comment, because the state lives above this check.
            if (mostrarMarcar) {
                OutlinedTextField(
                    value = comentario.value,
                    onValueChange = { comentario.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = `ComposableSingletons$ValidarKt`.textoComentario,
                    placeholder = `ComposableSingletons$ValidarKt`.textoEjemploComentario,
                )
                TextoError(error.value)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both buttons are disabled while guardando is true, so one card cannot send
                    // two validations at once.
                    Button(
                        onClick = { enviar(true) },
                        modifier = Modifier.weight(1f),
                        enabled = !guardando.value,
                        content = `ComposableSingletons$ValidarKt`.contenidoSePresento,
                    )
                    OutlinedButton(
                        onClick = { enviar(false) },
                        modifier = Modifier.weight(1f),
                        enabled = !guardando.value,
                        content = `ComposableSingletons$ValidarKt`.contenidoNoSePresento,
                    )
                }
            }
        }
    }
}
