/*
 * Draws the work-day list and its details: totales adds up hours and day counts from a list of
 * Jornada, and FilaJornada lays out one day using EstatusJornada for the status badge and
 * Miniatura for the entry and exit photos. Tapping a thumbnail passes its Marca to the caller's
 * onFoto callback, and the caller can then show DialogoEvidencia for that mark. A null mark makes
 * the dialog draw nothing. In both the thumbnail and the dialog, a photo string that starts with
 * "http" is loaded as a URL, and any other string is loaded as a local File path.
 */
package mx.edu.dalsavo.rutario.ui.comun

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import java.io.File
import java.time.Instant
import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.data.remote.ValidacionDto
import mx.edu.dalsavo.rutario.dominio.EstadoMarca
import mx.edu.dalsavo.rutario.dominio.Jornada
import mx.edu.dalsavo.rutario.dominio.Jornadas
import mx.edu.dalsavo.rutario.dominio.Marca
import mx.edu.dalsavo.rutario.dominio.Tipo
import mx.edu.dalsavo.rutario.dominio.fmtCoords
import mx.edu.dalsavo.rutario.dominio.fmtDiaCorto
import mx.edu.dalsavo.rutario.dominio.fmtDiaLargo
import mx.edu.dalsavo.rutario.dominio.fmtHora
import mx.edu.dalsavo.rutario.dominio.fmtHoras
import mx.edu.dalsavo.rutario.ui.theme.LocalEstado

/** Totales: horas, días completos y días pendientes (sin contar "hoy" aún en curso). */
fun totales(js: List<Jornada>, ahora: Instant = Instant.now()): Totales {
    // hoy is the calendar date of ahora under Jornadas.fecha, so an incomplete day dated today is
    // treated as still in progress. For example, given one complete day, one incomplete day from
    // yesterday and one incomplete day from today, the result is the first day's horas,
    // diasCompletos = 1 and diasPendientes = 1.
    val hoy = Jornadas.fecha(ahora)
    // Only complete days contribute hours, so any horas held by an incomplete day never reach the
    // total.
    val completas = js.filter { it.completa }
    return Totales(
        horas = completas.sumOf { it.horas },
        diasCompletos = completas.size,
        diasPendientes = js.count { !it.completa && it.fecha != hoy },
    )
}

/** Miniatura de la foto de una marca (desde archivo local o desde la URL del servidor). */
@Composable
fun Miniatura(marca: Marca?, size: Dp = 48.dp, onClick: (Marca) -> Unit) {
    // The placeholder and the image share one modifier, so both get the same size, clip and
    // background and line up in a row.
    val modifier =
        Modifier.size(size).clip(MaterialTheme.shapes.medium).background(MaterialTheme.colorScheme.surfaceVariant)
    // A null mark gives an empty box, which keeps the space. A mark without a photo gets an image
    // icon and cannot be clicked. Only a mark with a photo is clickable and hands itself to
    // onClick.
    when {
        marca?.foto == null ->
            Box(modifier, contentAlignment = Alignment.Center) {
                if (marca != null) Icon(Icons.Outlined.Image, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        else ->
            AsyncImage(
                model = marca.foto.let { if (it.startsWith("http")) it else File(it) },
                contentDescription = stringResource(R.string.foto_evidencia),
                modifier = modifier.clickable { onClick(marca) },
                contentScale = ContentScale.Crop,
            )
    }
}

/** Una fila de jornada: fecha, estatus, marcas con evidencia consultable, total de horas y validación. */
@Composable
fun FilaJornada(j: Jornada, esHoy: Boolean, validacion: ValidacionDto? = null, onFoto: (Marca) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(fmtDiaLargo(j.fecha), style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            EstatusJornada(j, esHoy)
        }
        Row(Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Each mark is paired with its label. A missing entry or exit is skipped entirely, and
            // the remaining mark moves to the left.
            listOf(j.entrada to R.string.entrada, j.salida to R.string.salida).forEach { (marca, label) ->
                if (marca != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Miniatura(marca, size = 44.dp, onClick = onFoto)
                        Spacer(Modifier.width(8.dp))
                        Column {
                            Text(stringResource(label), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                            Text(fmtHora(marca.momento), style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
                        }
                    }
                }
            }
            // This weighted spacer pushes the hours column to the right edge of the row.
            Spacer(Modifier.weight(1f))
            Column(horizontalAlignment = Alignment.End) {
                Text(stringResource(R.string.horas), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                // An incomplete day shows "0 h" whatever j.horas holds, which matches totales
                // counting hours only from complete days.
                Text(if (j.completa) fmtHoras(j.horas) else "0 h", style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Bold)
            }
        }
        // The company's validation section, with its divider and heading, appears only when the
        // caller passes a ValidacionDto.
        if (validacion != null) {
            HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), color = MaterialTheme.colorScheme.outlineVariant)
            Text("Según la empresa", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
            DetalleValidacion(validacion, Modifier.padding(top = 4.dp))
        }
    }
}

/** Etiqueta de estatus de una jornada (completa / en curso / sin salida / pendiente de envío). */
@Composable
fun EstatusJornada(j: Jornada, esHoy: Boolean) {
    val e = LocalEstado.current
    // The checks run in order, so a day waiting to be sent shows as pending even when it is
    // complete. The esHoy flag is only consulted for a day that is neither pending nor complete, and
    // any other incomplete day shows as missing its exit.
    when {
        j.pendiente -> Etiqueta(stringResource(R.string.pendiente_envio), e.pendiente, e.sobrePendiente, Icons.Outlined.Schedule)
        j.completa -> Etiqueta(stringResource(R.string.completa), e.completa, e.sobreCompleta)
        esHoy -> Etiqueta(stringResource(R.string.en_curso), e.pendiente, e.sobrePendiente)
        else -> Etiqueta(stringResource(R.string.sin_salida_falta), e.falta, e.sobreFalta)
    }
}

/** Diálogo con el detalle de una marca: su foto (si se conservó) y datos. */
@Composable
fun DialogoEvidencia(marca: Marca?, onCerrar: () -> Unit) {
    // With a null mark the function returns before drawing anything, so the caller controls
    // whether the dialog is visible just by the value it passes.
    if (marca == null) return
    val context = LocalContext.current
    // Copying the coordinates into local vals lets the null checks below smart-cast them for use
    // inside the button and text lambdas.
    val latitud = marca.latitud
    val longitud = marca.longitud
    // The map button is offered only when both coordinates exist. Otherwise dismissButton is null
    // and only the close button remains.
    AlertDialog(
        onDismissRequest = onCerrar,
        confirmButton = { TextButton(onClick = onCerrar, content = `ComposableSingletons$JornadasUiKt`.textoCerrar) },
        dismissButton =
            if (latitud != null && longitud != null) {
                { TextButton(onClick = { abrirMapa(context, latitud, longitud) }, content = `ComposableSingletons$JornadasUiKt`.contenidoVerEnMapa) }
            } else null,
        title = {
            Text(stringResource(if (marca.tipo == Tipo.ENTRADA) R.string.entrada else R.string.salida) + " · " + fmtHora(marca.momento))
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // A photo always takes priority. For a sent mark with no photo, the message
                // depends on latitud: a missing latitude shows foto_depurada, and a present one
                // shows foto_enviada_pronto. A mark that has not been sent and has no photo shows
                // nothing in this slot.
                when {
                    marca.foto != null ->
                        AsyncImage(
                            model = marca.foto.let { if (it.startsWith("http")) it else File(it) },
                            contentDescription = stringResource(R.string.foto_evidencia),
                            modifier = Modifier.fillMaxWidth().aspectRatio(0.75f).heightIn(max = 360.dp).clip(MaterialTheme.shapes.medium),
                            contentScale = ContentScale.Fit,
                        )
                    marca.estado == EstadoMarca.ENVIADO && latitud == null ->
                        Text(stringResource(R.string.foto_depurada), style = MaterialTheme.typography.bodyMedium)
                    marca.estado == EstadoMarca.ENVIADO ->
                        Text(stringResource(R.string.foto_enviada_pronto), style = MaterialTheme.typography.bodyMedium)
                }
                // The date comes from the mark's own moment through Jornadas.fecha, so it is
                // computed the same way as the day grouping in totales.
                Text(fmtDiaCorto(Jornadas.fecha(marca.momento)), style = MaterialTheme.typography.bodyMedium)
                if (latitud != null && longitud != null) {
                    Text("${stringResource(R.string.ubicacion)}: ${fmtCoords(latitud, longitud)}", style = MaterialTheme.typography.bodySmall)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only the exact string "WEB" maps to the web origin, and every other value is
                    // shown as the app origin.
                    Text(
                        "${stringResource(R.string.origen)}: ${stringResource(if (marca.origen == "WEB") R.string.origen_web else R.string.origen_app)}",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // The offline badge reuses the pending colours from LocalEstado, with a
                    // cloud-off icon to set it apart.
                    if (marca.offline) {
                        Spacer(Modifier.width(8.dp))
                        val e = LocalEstado.current
                        Etiqueta(stringResource(R.string.offline), e.pendiente, e.sobrePendiente, Icons.Outlined.CloudOff)
                    }
                }
            }
        },
    )
}

/** Horas de los días completos, cuántos días completos y cuántos quedaron sin salida. */
data class Totales(val horas: Double, val diasCompletos: Int, val diasPendientes: Int)
