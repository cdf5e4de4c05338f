/*
 * Builds the home screen of the attendance app by collecting the marks, practice, pending count
 * and refresh flag from RegistrosVM, plus connectivity from the app container. Nothing else is
 * drawn until marks arrive. From the full list of marks it derives today's marks, today's first
 * jornada and the rejected marks, then stacks banners, the today card, the not-sent list, an
 * optional extra slot, the week summary and the practice card inside a pull-to-refresh column.
 * Child cards never open dialogs themselves: they report a mark through callbacks, PantallaInicio
 * stores it in local state, and that state shows the photo dialog or the discard confirmation.
 */
package mx.edu.dalsavo.rutario.ui.inicio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Login
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.automirrored.outlined.Undo
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.CloudUpload
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material.icons.outlined.WifiOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.Duration
import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import mx.edu.dalsavo.rutario.Config
import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.contenedor
import mx.edu.dalsavo.rutario.data.remote.MiPractica
import mx.edu.dalsavo.rutario.data.sesion.Sesion
import mx.edu.dalsavo.rutario.dominio.ES_MX
import mx.edu.dalsavo.rutario.dominio.EstadoMarca
import mx.edu.dalsavo.rutario.dominio.Jornada
import mx.edu.dalsavo.rutario.dominio.Jornadas
import mx.edu.dalsavo.rutario.dominio.Marca
import mx.edu.dalsavo.rutario.dominio.TIPO_PRACTICA
import mx.edu.dalsavo.rutario.dominio.Tipo
import mx.edu.dalsavo.rutario.dominio.fmtCuenta
import mx.edu.dalsavo.rutario.dominio.fmtDiaLargo
import mx.edu.dalsavo.rutario.dominio.fmtHora
import mx.edu.dalsavo.rutario.dominio.fmtHoras
import mx.edu.dalsavo.rutario.ui.comun.Cargando
import mx.edu.dalsavo.rutario.ui.comun.DialogoEvidencia
import mx.edu.dalsavo.rutario.ui.comun.Etiqueta
import mx.edu.dalsavo.rutario.ui.comun.Franja
import mx.edu.dalsavo.rutario.ui.comun.LocalAvisos
import mx.edu.dalsavo.rutario.ui.comun.Miniatura
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.fmtActualizado
import mx.edu.dalsavo.rutario.ui.comun.rememberAhora
import mx.edu.dalsavo.rutario.ui.theme.LocalEstado
import mx.edu.dalsavo.rutario.ui.theme.anilloDoble

// ── Utilidades ────────────────────────────────────────────────────────────────
private val RELOJ = DateTimeFormatter.ofPattern("HH:mm")
/**
 * The pattern includes the literal colon, so printing it right after RELOJ gives a full time split
 * into two sizes, e.g. 14:05 in large type followed by :09 in smaller type.
 */
private val SEGUNDOS = DateTimeFormatter.ofPattern(":ss")
/**
 * The keys are upper-case Monday–Friday names with no accent on MIERCOLES. The map is both a
 * filter and a lookup in TarjetaPractica, so a horario entry whose dia is spelled any other way,
 * or falls on a weekend, is dropped there.
 */
private val DIA_CORTO = mapOf(
    "LUNES" to "Lun", "MARTES" to "Mar", "MIERCOLES" to "Mié",
    "JUEVES" to "Jue", "VIERNES" to "Vie",
)

// ── Pantalla ──────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PantallaInicio(
    sesion: Sesion,
    vm: RegistrosVM,
    onRegistrar: (Tipo) -> Unit,
    onHistorial: () -> Unit,
    onIniciarSesion: () -> Unit,
    extra: (@Composable () -> Unit)? = null,
) {
    // Connectivity comes from the container reached through the Context, not from the view model.
    // Only the view model's flows are scoped to this screen.
    val contenedor = LocalContext.current.contenedor
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. A null
    // marcas means the list has not loaded yet; an empty list is a valid loaded state.
    val marcas by vm.marcas.collectAsStateWithLifecycle()
    val practica by vm.practica.collectAsStateWithLifecycle()
    val pendientes by vm.pendientes.collectAsStateWithLifecycle()
    val refrescando by vm.refrescando.collectAsStateWithLifecycle()
    val conectado by contenedor.conectado.collectAsStateWithLifecycle()

    // Holds the mark whose photo is shown; null means no dialog. TarjetaHoy sets it through its
    // onFoto callback.
    var evidencia by remember { mutableStateOf<Marca?>(null) }
    // Holds the rejected mark waiting for confirmation. The dialog at the bottom exists only while
    // this is non-null.
    var porDescartar by remember { mutableStateOf<Marca?>(null) }

    // Every time-based value below (the clock, today's date, elapsed hours, undo countdown, week
    // range) is computed from this one instant, so they stay consistent within a frame.
    val ahora = rememberAhora()
    // The early return leaves the composable after showing only Cargando. The refresh box and both
    // dialogs stay out of composition until the first non-null list arrives.
    val todas = marcas ?: return Cargando()
    // Today is computed with the same Jornadas.fecha rule used for each mark, so the equality
    // filter on the next line compares dates built the same way.
    val hoy = Jornadas.fecha(ahora)
    val deHoy = todas.filter { Jornadas.fecha(it.momento) == hoy }
    // Only the first jornada Jornadas.calcular returns for today is used. Any further jornadas it
    // yields for the same day are not shown on the today card.
    val j = Jornadas.calcular(deHoy).firstOrNull()
    // Rejected marks are taken from all days, not just today, so an old unsent mark stays listed
    // until it is discarded.
    val rechazadas = todas.filter { it.estado == EstadoMarca.RECHAZADO }

    // The spinner follows vm.refrescando, not the gesture itself, so it stays visible until the
    // view model clears the flag.
    PullToRefreshBox(
        isRefreshing = refrescando,
        onRefresh = { vm.refrescar() },
        modifier = Modifier.fillMaxSize(),
    ) {
        // The column scrolls vertically, which also lets the surrounding PullToRefreshBox receive
        // the overscroll of a pull gesture.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Column {
                Text(
                    fmtDiaLargo(hoy),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge,
                )
                // substringBefore returns the whole string when there is no space, so a
                // single-word name is shown intact. "Ana María López" greets as "Ana".
                Text(
                    stringResource(R.string.hola, sesion.usuario.nombre.substringBefore(' ')),
                    modifier = Modifier.semantics { heading() },
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.headlineMedium,
                )
            }

            // An expired session still shows cached data. The banner offers the login action
            // through onIniciarSesion.
            if (sesion.expirada) {
                Franja(
                    Icons.Outlined.Lock,
                    stringResource(R.string.sesion_expirada_banner),
                    MaterialTheme.colorScheme.errorContainer,
                    MaterialTheme.colorScheme.onErrorContainer,
                ) {
                    TextButton(onClick = onIniciarSesion) { Text(stringResource(R.string.iniciar_sesion)) }
                }
            }

            if (!conectado) {
                Franja(
                    Icons.Outlined.WifiOff,
                    stringResource(R.string.sin_conexion_banner),
                    MaterialTheme.colorScheme.inverseSurface,
                    MaterialTheme.colorScheme.inverseOnSurface,
                )
            }

            // The count is passed twice: once to choose the plural form and once as the format
            // argument, e.g. 3 picks the "other" form and fills in 3.
            if (pendientes > 0) {
                val estado = LocalEstado.current
                Franja(
                    Icons.Outlined.CloudUpload,
                    pluralStringResource(R.plurals.pendientes, pendientes, pendientes),
                    estado.pendiente,
                    estado.sobrePendiente,
                    detalle = stringResource(R.string.pendientes_ayuda),
                ) {
                    // Reintentar solo tiene sentido con red y sesión vigente.
                    if (conectado && !sesion.expirada) {
                        // The method reference calls the view model directly; this screen keeps no
                        // retry state of its own.
                        TextButton(onClick = vm::reintentarPendientes) { Text(stringResource(R.string.reintentar)) }
                    }
                }
            }

            // The practice is reduced to a pair of (datos, was it ever updated), which TarjetaHoy
            // uses to choose the blocking message. The trailing lambda is onFoto and opens the
            // photo dialog.
            TarjetaHoy(
                vm = vm,
                practica = practica?.let { it.datos to (it.actualizadoEn != null) },
                j = j, deHoy = deHoy, ahora = ahora,
                onRegistrar = onRegistrar,
            ) { evidencia = it }

            // The whole not-sent card is omitted when nothing was rejected. Its discard button
            // only stores the mark here; the actual discard waits for the dialog.
            if (rechazadas.isNotEmpty()) {
                NoEnviados(rechazadas = rechazadas, onDescartar = { porDescartar = it })
            }

            // The optional extra content goes between the not-sent list and the week card.
            extra?.invoke()

            // Semana receives every mark and does its own Monday–Friday filtering.
            Semana(todas, ahora, onHistorial)

            // practica is re-read with ?. because a delegated state property cannot be smart-cast
            // after the earlier null check. The card appears only when datos is present.
            practica?.datos?.let {
                TarjetaPractica(it, practica?.actualizadoEn)
            }
        }
    }

    // Called on every composition with the possibly-null mark; dismissing clears evidencia.
    DialogoEvidencia(evidencia) { evidencia = null }

    // let captures the mark, so the confirm action discards exactly the mark the dialog was opened
    // for even after porDescartar is cleared. Confirm, cancel and outside dismissal all reset
    // porDescartar to close the dialog; the discard runs in the screen's scope, which outlives it.
    val alcance = rememberCoroutineScope()
    porDescartar?.let { marca ->
        AlertDialog(
            onDismissRequest = { porDescartar = null },
            confirmButton = {
                TextButton(onClick = {
                    alcance.launch { descartarMarca(vm, marca) }
                    porDescartar = null
                }) { Text(stringResource(R.string.descartar)) }
            },
            dismissButton = {
                TextButton(onClick = { porDescartar = null }) {
                    Text(stringResource(R.string.cancelar))
                }
            },
            title = { Text(stringResource(R.string.descartar_titulo)) },
            text = { Text(stringResource(R.string.descartar_texto)) },
        )
    }
}

// ── Tarjeta principal: qué toca ahora ─────────────────────────────────────────
@Composable
private fun TarjetaHoy(
    vm: RegistrosVM,
    practica: Pair<MiPractica?, Boolean>?,
    j: Jornada?,
    deHoy: List<Marca>,
    ahora: Instant,
    onRegistrar: (Tipo) -> Unit,
    onFoto: (Marca) -> Unit,
) {
    // The snackbar host and the "undone" text are read here, during composition. stringResource is
    // composable and cannot be called inside the coroutine launched by the undo button.
    val avisos = LocalAvisos.current
    val alcance = rememberCoroutineScope()
    val deshecho = stringResource(R.string.deshecho)
    // Both stay null when there is no jornada today, which selects the "no entry yet" state and
    // the entry button.
    val entrada = j?.entrada
    val salida = j?.salida
    // Sin vinculación no se puede registrar.
    val vinculado = practica?.first != null

    Tarjeta {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The clock uses Config.ZONA, not the device time zone, so it matches the app's
            // configured zone.
            val hora = ahora.atZone(Config.ZONA)
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    RELOJ.format(hora),
                    fontSize = 52.sp,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.displayLarge,
                )
                Text(
                    SEGUNDOS.format(hora),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.headlineSmall,
                )
            }

            // Picks a state line from the jornada's marks. While open, elapsed time is whole
            // seconds divided by 3600.0, e.g. entry at 08:00 and now 10:30 gives 9000 / 3600.0 =
            // 2.5 hours for fmtHoras.
            val estadoTexto = when {
                entrada == null -> stringResource(R.string.estado_sin_entrada)
                salida == null -> stringResource(
                    R.string.estado_en_curso,
                    fmtHoras(Duration.between(entrada.momento, ahora).seconds / 3600.0),
                )
                else -> stringResource(R.string.estado_completa)
            }
            Text(
                estadoTexto,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(20.dp))

            // A complete jornada replaces the action button with a summary of its hours, so no
            // third mark can be started from this card today.
            if (j != null && j.completa) {
                Surface(
                    shape = MaterialTheme.shapes.large,
                    color = MaterialTheme.colorScheme.primaryContainer,
                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Outlined.CheckCircle, contentDescription = null)
                        Spacer(Modifier.width(8.dp))
                        Text(
                            stringResource(R.string.horas_hoy, fmtHoras(j.horas)),
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            } else {
                // Without an entry the button records ENTRADA; with an entry but no exit it
                // records SALIDA. The icon and label switch with the same flag.
                val esEntrada = entrada == null
                // The button is disabled whenever there is no linkage, including while practica is
                // still null; the messages below explain why only once practica is loaded.
                Button(
                    onClick = { onRegistrar(if (esEntrada) Tipo.ENTRADA else Tipo.SALIDA) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .anilloDoble(color = MaterialTheme.colorScheme.onPrimary),
                    enabled = vinculado,
                    shape = MaterialTheme.shapes.large,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = MaterialTheme.colorScheme.onPrimary,
                    ),
                ) {
                    Icon(
                        if (esEntrada) Icons.AutoMirrored.Outlined.Login else Icons.AutoMirrored.Outlined.Logout,
                        contentDescription = null,
                        modifier = Modifier.size(26.dp),
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        stringResource(if (esEntrada) R.string.registrar_entrada else R.string.registrar_salida),
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            when {
                // Branches are checked in order: nothing while the practice has not loaded, then
                // "no data" if it was never updated, then "no linkage". A loaded, linked practice
                // shows no message. Without else, the when is a statement.
                practica == null -> Unit
                !practica.second -> AvisoBloqueo(stringResource(R.string.sin_datos))
                practica.first == null -> AvisoBloqueo(stringResource(R.string.sin_vinculacion))
            }

            Row(
                modifier = Modifier.padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Outlined.CameraAlt,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    stringResource(R.string.aviso_foto_gps),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // The footer shows entry and exit side by side once either exists. Each half is clickable
        // only when its mark exists, and then opens that mark's photo.
        if (entrada != null || salida != null) {
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            Row {
                for ((marca, etiqueta) in listOf(entrada to R.string.entrada, salida to R.string.salida)) {
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .then(if (marca != null) Modifier.clickable { onFoto(marca) } else Modifier)
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Miniatura receives the same callback, so the thumbnail can also open the
                        // photo.
                        Miniatura(marca, 48.dp, onFoto)
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text(
                                stringResource(etiqueta),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelMedium,
                            )
                            // A missing exit shows the sin_hora text instead of a time.
                            Text(
                                marca?.let { fmtHora(it.momento) } ?: stringResource(R.string.sin_hora),
                                style = MaterialTheme.typography.titleLarge,
                            )
                            // Marks not yet uploaded carry a pending tag. Other states show no tag
                            // here.
                            if (marca?.estado == EstadoMarca.PENDIENTE) {
                                val estado = LocalEstado.current
                                Etiqueta(
                                    stringResource(R.string.pendiente_corto),
                                    estado.pendiente,
                                    estado.sobrePendiente,
                                    Icons.Outlined.CloudUpload,
                                )
                            }
                        }
                    }
                }
            }
        }

        // Última marca aún deshacible y el tiempo que le queda.
        Jornadas.deshacible(deHoy, ahora)?.let { (marca, restante) ->
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            // This row appears only while Jornadas.deshacible returns a mark; once it returns null
            // the row leaves composition with no extra check.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.AutoMirrored.Outlined.Undo,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.width(10.dp))
                // The text names whether an entry or an exit would be undone and shows the
                // remaining time formatted by fmtCuenta.
                Text(
                    stringResource(
                        if (marca.tipo == Tipo.ENTRADA) R.string.deshacer_texto_entrada
                        else R.string.deshacer_texto_salida,
                        fmtCuenta(restante),
                    ),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The coroutine first awaits vm.deshacer and only then shows the "undone" notice,
                // using the string resolved earlier, or the error's message when it failed.
                OutlinedButton(
                    onClick = { alcance.launch { deshacerYMostrar(vm, marca, avisos, deshecho) } },
                    shape = MaterialTheme.shapes.large,
                ) { Text(stringResource(R.string.deshacer)) }
            }
        }
    }
}

// ── Aviso de bloqueo ──────────────────────────────────────────────────────────
@Composable
private fun AvisoBloqueo(texto: String) {
    // Shows a blocking reason in the error colour, centred under the action button.
    Text(
        texto,
        modifier = Modifier.padding(top = 12.dp),
        color = MaterialTheme.colorScheme.error,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
    )
}

// ── No enviados: marcas rechazadas, de la más reciente a la más antigua ───────
@Composable
private fun NoEnviados(rechazadas: List<Marca>, onDescartar: (Marca) -> Unit) {
    // Lists every rejected mark with its date, time and rejection reason, each with a discard
    // button.
    Tarjeta {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                stringResource(R.string.no_enviados),
                modifier = Modifier.semantics { heading() },
                style = MaterialTheme.typography.titleMedium,
            )
            // Sorting makes a new list; the caller's order is untouched. The newest rejection
            // appears first.
            for (marca in rechazadas.sortedWith(MarcasPorMomentoDesc)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Outlined.ErrorOutline,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error,
                    )
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        // The heading joins the type, the long date and the time with middle dots;
                        // the date uses Jornadas.fecha like the rest of the screen.
                        Text(
                            stringResource(if (marca.tipo == Tipo.ENTRADA) R.string.entrada else R.string.salida) +
                                " · " + fmtDiaLargo(Jornadas.fecha(marca.momento)) +
                                " · " + fmtHora(marca.momento),
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // A null motivo leaves nothing after the colon, so only the "not sent"
                        // label is shown.
                        Text(
                            stringResource(R.string.no_enviado) + ": " + (marca.motivo ?: ""),
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // This only reports the mark upward; discarding happens after the confirmation
                    // dialog in PantallaInicio.
                    TextButton(onClick = { onDescartar(marca) }) { Text(stringResource(R.string.descartar)) }
                }
            }
        }
    }
}

// ── Semana: de lunes a viernes ────────────────────────────────────────────────
@Composable
private fun Semana(marcas: List<Marca>, ahora: Instant, onHistorial: () -> Unit) {
    val hoy = Jornadas.fecha(ahora)
    // dayOfWeek.value runs 1 for Monday to 7 for Sunday, so subtracting value − 1 lands on this
    // week's Monday. On a Wednesday (3) it goes back 2 days; on a Sunday (7) it goes back 6, so
    // weekends show the week just ended.
    val lunes = hoy.minusDays((hoy.dayOfWeek.value - 1).toLong())
    // Saturday is an exclusive upper bound. The filter keeps dates on or after Monday and strictly
    // before Saturday, i.e. Monday to Friday only.
    val sabado = lunes.plusDays(5)
    val jornadas = Jornadas.calcular(
        marcas.filter {
            val fecha = Jornadas.fecha(it.momento)
            !fecha.isBefore(lunes) && fecha.isBefore(sabado)
        },
    )
    // The header total sums every jornada in the range, including incomplete ones, with whatever
    // hours calcular assigned them.
    val total = jornadas.sumOf { it.horas }
    val estado = LocalEstado.current
    // Day abbreviations are formatted in the ES_MX locale, independent of the device language.
    val fmtDia = DateTimeFormatter.ofPattern("EEE", ES_MX)

    Tarjeta {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.esta_semana),
                    modifier = Modifier.weight(1f).semantics { heading() },
                    style = MaterialTheme.typography.titleMedium,
                )
                Etiqueta(fmtHoras(total), estado.completa, estado.sobreCompleta, Icons.Outlined.Schedule)
            }
            Row(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Exactly five tiles, Monday to Friday, whatever is in the data. Each looks up its
                // own jornada by date.
                for (i in 0L..4L) {
                    val dia = lunes.plusDays(i)
                    val jornada = jornadas.firstOrNull { it.fecha == dia }
                    // Colour precedence: complete is green-state, incomplete on a past day is
                    // "falta", incomplete today or later is pending, and a day with no jornada is
                    // neutral whether past or future.
                    val (fondo, texto) = when {
                        jornada != null && jornada.completa -> estado.completa to estado.sobreCompleta
                        jornada != null && dia.isBefore(hoy) -> estado.falta to estado.sobreFalta
                        jornada != null -> estado.pendiente to estado.sobrePendiente
                        else -> MaterialTheme.colorScheme.surfaceVariant to MaterialTheme.colorScheme.onSurfaceVariant
                    }
                    Surface(
                        modifier = Modifier.weight(1f),
                        shape = MaterialTheme.shapes.large,
                        color = fondo,
                        contentColor = texto,
                        border = if (dia == hoy) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
                    ) {
                        Column(
                            modifier = Modifier.padding(vertical = 8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Any dots the locale's short day name includes are removed, and the
                            // first letter is capitalised in ES_MX, so an abbreviation like "mié."
                            // becomes "Mié".
                            Text(
                                fmtDia.format(dia).replace(".", "").replaceFirstChar { it.titlecase(ES_MX) },
                                style = MaterialTheme.typography.labelSmall,
                            )
                            // Complete days show hours to one decimal in ES_MX format. An
                            // incomplete day reads "en curso" today and "falta" otherwise. Days
                            // without a jornada show a dash if still ahead and "0h" if today or
                            // past.
                            val horas = when {
                                jornada != null && jornada.completa -> String.format(ES_MX, "%.1fh", jornada.horas)
                                jornada != null && dia == hoy -> stringResource(R.string.en_curso)
                                jornada != null -> stringResource(R.string.falta)
                                dia.isAfter(hoy) -> "—"
                                else -> "0h"
                            }
                            // The word labels use the smaller style and one line so they fit the
                            // narrow fifth-of-width tile.
                            Text(
                                horas,
                                maxLines = 1,
                                style = if (jornada != null && !jornada.completa) MaterialTheme.typography.labelSmall
                                else MaterialTheme.typography.labelLarge,
                            )
                        }
                    }
                }
            }
            TextButton(
                onClick = onHistorial,
                modifier = Modifier.padding(top = 4.dp),
            ) { Text(stringResource(R.string.ver_historial)) }
        }
    }
}

// ── Práctica asignada ─────────────────────────────────────────────────────────
@Composable
private fun TarjetaPractica(p: MiPractica, actualizado: Long?) {
    // Summarises the assigned practice: type tag, company, weekday schedule and last sync time,
    // each shown only when present.
    Tarjeta {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Outlined.Business,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    stringResource(R.string.mi_practica),
                    modifier = Modifier.weight(1f).semantics { heading() },
                    style = MaterialTheme.typography.titleMedium,
                )
                // The tag appears only when tipoPractica is set and TIPO_PRACTICA has an entry for
                // it; an unknown key silently shows nothing.
                p.vinculacion.tipoPractica?.let { TIPO_PRACTICA[it] }?.let {
                    Etiqueta(
                        it,
                        MaterialTheme.colorScheme.primaryContainer,
                        MaterialTheme.colorScheme.onPrimaryContainer,
                    )
                }
            }

            // Without a company nothing is printed for it; the address line is optional on its
            // own.
            p.empresa?.let { empresa ->
                Text(
                    empresa.nombre,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodyLarge,
                )
                empresa.direccion?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            // Solo días hábiles con abreviatura conocida.
            val dias = p.vinculacion.horario.filter { it.dia in DIA_CORTO }
            // Each kept day reads as the short name followed by its range, joined with dots. For
            // example, LUNES 08:00–14:00 and MIERCOLES 08:00–14:00 become "Lun 08:00–14:00 · Mié
            // 08:00–14:00". If no entry survives the filter, the line is omitted.
            if (dias.isNotEmpty()) {
                Text(
                    dias.joinToString(" · ") { "${DIA_CORTO[it.dia]} ${it.inicio}–${it.fin}" },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The sync row appears only when a timestamp exists; fmtActualizado turns the Long
            // into the displayed text.
            actualizado?.let {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Outlined.Sync,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        stringResource(R.string.actualizado, fmtActualizado(it)),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
    }
}
