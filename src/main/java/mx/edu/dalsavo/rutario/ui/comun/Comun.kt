/*
 * Provides shared Compose building blocks for screens, plus helpers for formatting time and
 * launching external apps. Dato puts its content inside Tarjeta. Franja, Etiqueta, TextoError,
 * Cargando and Vacio each draw one kind of status, label or placeholder from the theme's colors
 * and typography. rememberAhora is a clock state that recomposes its reader on aligned ticks, and
 * fmtActualizado formats a timestamp in a fixed Spanish locale and zone. abrirWeb and abrirMapa
 * build view intents and hand them to abrir, which ignores the case where no installed app can
 * handle them.
 */
package mx.edu.dalsavo.rutario.ui.comun

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.delay

import mx.edu.dalsavo.rutario.Config
import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.dominio.ES_MX
import mx.edu.dalsavo.rutario.ui.theme.estiloSello

// =============================================================================
// Piezas visuales compartidas por las pantallas: el símbolo, las tarjetas, las
// franjas de estado y las etiquetas.
// =============================================================================

/**
 * Avisos cortos disponibles para cualquier pantalla. Falla si nadie los provee.
 */
val LocalAvisos = staticCompositionLocalOf<Avisos> { error("Sin Avisos") }

/**
 * Draws the app symbol at a square size, 72dp unless the caller passes another. It has no content
 * description, so accessibility services treat it as decoration.
 */
@Composable
fun Simbolo(lado: Dp = 72.dp) {
    Image(
        painter = painterResource(R.drawable.rutario_simbolo),
        contentDescription = null,
        modifier = Modifier.size(lado),
    )
}

// =============================================================================
// Superficie común de tarjetas y secciones: sin elevación y con un borde fino.
// =============================================================================

@Composable
fun Tarjeta(
    modifier: Modifier = Modifier,
    contenido: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier comes first and fillMaxWidth after it, so every card stretches to the
    // available width whatever the caller passes. Content runs directly in the card's ColumnScope.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
        content = contenido,
    )
}

/**
 * Renders a full-width status strip: an icon, a main text with an optional detail below it, and an
 * optional trailing action. The caller picks both the fill and the content color, and the content
 * color tints the icon, the texts and the left accent bar alike.
 */
@Composable
fun Franja(
    icono: ImageVector,
    texto: String,
    fondo: Color,
    color: Color,
    modifier: Modifier = Modifier,
    detalle: String? = null,
    accion: (@Composable RowScope.() -> Unit)? = null,
) {
    // Relleno suave con una línea de color de 3dp en el borde izquierdo.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = fondo,
        contentColor = color,
    ) {
        Row(
            // Drawn inside the surface, over its fill and within its shape.
            modifier = Modifier
                .drawBehind {
                    // The bar starts at x = 0 and spans the full height. The 3dp width is converted
                    // to pixels with the current density, so at density 2.0 it is 6px wide.
                    drawRect(color = color, size = Size(3.dp.toPx(), size.height))
                }
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Icon(icono, contentDescription = null)
            // weight(1f) gives the text column all the width left after the icon and the action,
            // so long texts wrap instead of pushing the action off the strip.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(texto, style = MaterialTheme.typography.bodyMedium)
                if (detalle != null) {
                    Text(detalle, style = MaterialTheme.typography.bodySmall)
                }
            }
            // Invoking with this passes the Row's scope, so the action can use RowScope modifiers
            // such as weight or align. When accion is null, nothing follows the texts.
            accion?.invoke(this)
        }
    }
}

/** Etiqueta tipo sello, ligeramente girada y con doble borde, para categorías y estados. */
@Composable
fun Etiqueta(texto: String, fondo: Color, color: Color, icono: ImageVector? = null) {
    val forma = RoundedCornerShape(3.dp)
    // The modifier order builds the look from outside in: 3dp of outer margin, the rotation, the
    // surface fill, a 1dp border, a 2dp gap, a 1.5dp border that completes the double outline, and
    // finally the text padding. Moving any padding changes where the gap between the two borders
    // falls. The rotation only changes drawing, not the measured size, so the outer 3dp margin
    // gives the tilted corners room.
    Row(
        modifier = Modifier
            .padding(3.dp)
            .rotate(-2.5f)
            .background(MaterialTheme.colorScheme.surface, forma)
            .border(1.dp, color, forma)
            .padding(2.dp)
            .border(1.5.dp, color, forma)
            .padding(horizontal = 8.dp, vertical = 1.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and its 4dp spacer appear together or not at all, so a label without an icon
        // starts flush with its padding.
        if (icono != null) {
            Icon(icono, contentDescription = null, modifier = Modifier.size(14.dp), tint = color)
            Spacer(Modifier.width(4.dp))
        }
        // softWrap false with maxLines 1 keeps the stamp on a single line even when it runs out of
        // width.
        Text(
            text = texto,
            color = color,
            softWrap = false,
            maxLines = 1,
            style = estiloSello.copy(fontSize = 13.sp),
        )
    }
}

/** Recuadro con etiqueta y valor, el metadato secundario. */
@Composable
fun Dato(
    etiqueta: String,
    valor: String,
    modifier: Modifier = Modifier,
    ayuda: String? = null,
    icono: ImageVector? = null,
) {
    // Tarjeta already fills the width, so the caller's modifier only needs to add spacing or
    // sizing.
    Tarjeta(modifier) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (icono != null) {
                    Icon(
                        icono,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(Modifier.width(6.dp))
                }
                Text(
                    etiqueta,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The value is shown large, 4dp below the label row. The optional help text follows
            // with no extra spacing.
            Text(
                text = valor,
                style = MaterialTheme.typography.headlineSmall,
                modifier = Modifier.padding(top = 4.dp),
            )
            if (ayuda != null) {
                Text(
                    ayuda,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/**
 * Mensaje de error sobre una superficie de error. No pinta nada si [msg] es nulo.
 */
@Composable
fun TextoError(msg: String?) {
    // Returning early emits nothing at all, so the layout collapses the space instead of showing
    // an empty error box.
    if (msg == null) return
    Surface(
        Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.errorContainer,
    ) {
        Text(
            text = msg,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onErrorContainer,
            modifier = Modifier
                .padding(12.dp)
                .semantics {
                    // A polite live region makes accessibility services announce the message when
                    // it appears or changes, without interrupting speech already in progress.
                    liveRegion = LiveRegionMode.Polite
                },
        )
    }
}

// =============================================================================
// Estado de carga y estado vacío.
// =============================================================================

/** Carga genérica a lo ancho, con el indicador centrado. */
@Composable
fun Cargando(modifier: Modifier = Modifier) {
    // The 32dp padding keeps the spinner away from the edges and gives the box some height before
    // any content exists.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(32.dp),
        contentAlignment = Alignment.Center,
    ) { CircularProgressIndicator() }
}

/** Estado vacío: icono + frase, el "aquí no hay nada aún" con rostro. */
@Composable
fun Vacio(icono: ImageVector, titulo: String, detalle: String? = null) {
    // Everything is centered horizontally. The title sits 8dp below the 36dp icon, and the detail
    // line follows only when it is given.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            icono,
            contentDescription = null,
            modifier = Modifier.size(36.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            titulo,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(top = 8.dp),
        )
        if (detalle != null) {
            Text(
                detalle,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * Campo de contraseña con el ojo para mostrar/ocultar. El estado de visibilidad
 * sobrevive a la recreación de la pantalla.
 */
@Composable
fun CampoPassword(
    valor: String,
    onCambio: (String) -> Unit,
    etiqueta: String,
    modifier: Modifier = Modifier,
    ayuda: String? = null,
) {
    // rememberSaveable keeps the show/hide choice through configuration changes such as rotation.
    // The field starts hidden.
    var visible by rememberSaveable { mutableStateOf(false) }
    // The field does not hold the text: it shows valor and reports each edit through onCambio. The
    // caller must store the new value and pass it back, or typing has no visible effect.
    OutlinedTextField(
        value = valor,
        onValueChange = onCambio,
        modifier = modifier.fillMaxWidth(),
        singleLine = true,
        label = { Text(etiqueta) },
        supportingText = ayuda?.let { { Text(it) } },
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        trailingIcon = {
            IconButton(onClick = { visible = !visible }) {
                // The icon and its spoken description name the action a tap will take. While the
                // password is visible, it shows the crossed eye and the hide label; otherwise, the
                // open eye and the show label.
                Icon(
                    imageVector = if (visible) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                    contentDescription = stringResource(
                        if (visible) R.string.ocultar_password else R.string.mostrar_password
                    ),
                )
            }
        },
    )
}

/** Pinta un recurso de texto con HTML. */
@Composable
fun TextoHtml(id: Int, modifier: Modifier = Modifier) {
    val raw = stringResource(id)
    // Parsing is keyed on the raw string, so the HTML is converted once and again only when the
    // resource text changes, for example after a language change.
    val texto = remember(raw) { AnnotatedString.fromHtml(raw) }
    Text(
        texto,
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Instante actual que se refresca solo, alineado a múltiplos de [cadaMs], para
 * que lo que dependa del "ahora" avance sin reabrir la pantalla.
 */
@Composable
fun rememberAhora(cadaMs: Long = 1_000): Instant {
    // produceState starts with the current instant and runs the loop in a coroutine tied to the
    // composition. When the caller leaves composition, delay is cancelled and the endless loop
    // stops.
    val ahora by produceState(Instant.now()) {
        // For example, with cadaMs = 1000 and currentTimeMillis ending in 250, the remainder is
        // 250 and the sleep is 750 ms, so the update lands on the whole second. A remainder of 0
        // sleeps a full period rather than zero, so the loop never spins.
        while (true) {
            // Duerme lo que falte hasta el siguiente múltiplo de cadaMs.
            delay(cadaMs - System.currentTimeMillis() % cadaMs)
            // Each new value recomposes whoever reads the returned instant, even when the screen
            // has no other reason to redraw.
            value = Instant.now()
        }
    }
    return ahora
}

/** Formato corto del “Actualizado”: "9 jul, 21:00". */
private val ACTUALIZADO: DateTimeFormatter =
    DateTimeFormatter.ofPattern("d MMM, HH:mm", ES_MX)

/**
 * Converts epoch milliseconds to a date-time in the given zone, Config.ZONA by default, then
 * formats it with the fixed Spanish pattern. The replace removes every period in the result, not
 * only the one after the month.
 */
fun fmtActualizado(ms: Long, zona: ZoneId = Config.ZONA): String =
    ACTUALIZADO.format(Instant.ofEpochMilli(ms).atZone(zona))
        .replace(".", "") // quita el punto de "jul."

/** Abre una ruta del panel web en el navegador. */
fun abrirWeb(context: Context, ruta: String) =
    abrir(
        context,
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://panel.example/#/$ruta")
        )
    )

/**
 * Abre el mapa del sistema en el punto del registro con el esquema "geo:",
 * marcando el pin con la etiqueta "Registro". Si ninguna app entiende "geo:",
 * cae a OpenStreetMap en el navegador.
 */
fun abrirMapa(context: Context, lat: Double, lng: Double) {
    // The geo URI puts the coordinates both in the map position and in the q query, where the text
    // in parentheses becomes the pin label. Doubles are written with their default toString, so
    // the decimal separator is always a period, whatever the device locale.
    val geo = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("geo:$lat,$lng?q=$lat,$lng(Registro)")
    )
    try {
        // Returning right after a successful start keeps the browser fallback from opening too.
        // Only ActivityNotFoundException reaches the fallback; any other exception propagates to
        // the caller.
        context.startActivity(geo)
        return
    } catch (e: ActivityNotFoundException) {
        // Sin app de mapas: respaldo en el navegador con OpenStreetMap.
    }
    // The fallback opens the same coordinates at zoom 18 with a marker. It goes through abrir, so
    // if no browser exists either, nothing happens.
    abrir(
        context,
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.openstreetmap.org/?mlat=$lat&mlon=$lng#map=18/$lat/$lng")
        )
    )
}

/** Lanza `intent` ignorando el caso de no tener app capaz. */
private fun abrir(context: Context, intent: Intent) {
    // Only ActivityNotFoundException is swallowed. Other failures when starting the activity, such
    // as a SecurityException, propagate to the caller.
    try {
        context.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
        // Sin app disponible: simplemente no se abre.
    }
}
