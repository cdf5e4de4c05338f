/*
 * Compose modifiers and a colour helper that decorate elements with ruled lines, a guilloché
 * texture and an inset rounded outline. The texture builds its paths inside drawWithCache, so they
 * are rebuilt only when the element's size changes. The rule and outline modifiers call
 * drawContent first, so they sit over the content, while fileteArriba paints behind it.
 */
package mx.edu.dalsavo.rutario.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.sin

/** Tinta del adorno: `ink` sobre el papel de [Sello]; `onSurface` en cualquier otro fondo. */
@Composable
@ReadOnlyComposable
fun tintaFilete(): Color = if (MaterialTheme.colorScheme.surface == Sello.fondo) {
    Sello.ink
} else {
    MaterialTheme.colorScheme.onSurface
}

/**
 * Textura guilloché: 22 curvas onduladas en tinta `ink` casi transparente sobre [fondo].
 * Se trazan en una caja canónica de 600×190 que se escala al tamaño del elemento.
 */
fun Modifier.guilloche(fondo: Color = Color.Transparent): Modifier = this.drawWithCache {
    // Scale factors map the 600 by 190 box onto the element; a 300-wide element gives an sx of
    // 0.5.
    val sx = size.width / 600f
    val sy = size.height / 190f
    val pliegues = ArrayList<Path>(22)
    for (i in 0 until 22) {
        // Baselines step by 7 from 20, so curve 0 sits at 20 and curve 21 at 167; with the 14-unit
        // wave and the 2.5-unit ripple, every curve stays between 3.5 and 183.5, inside the
        // 190-unit height.
        val base = (i * 7 + 20).toFloat()
        val pth = Path(); pth.moveTo(0f, base * sy)
        // Samples run every 6 units from 0 to 600 inclusive, which gives 101 points per curve.
        var t = 0f; while (t <= 600f) {
            // Each point adds a slow wave, shifted in phase by 0.55 per curve index, and a faster
            // small ripple to the baseline.
            pth.lineTo(
                t * sx,
                (sin(t / 38f + 0.55f * i) * 14f + base + sin(t / 11f + i) * 2.5f) * sy,
            )
            t += 6f
        }
        pliegues += pth
    }
    // The stroke width is fixed in dp, so it does not scale with sx or sy.
    val tramo = Stroke(width = 0.8.dp.toPx())
    onDrawBehind {
        // The background fill goes down first so the curves sit on it; the default Transparent
        // leaves the element's own background showing.
        drawRect(fondo)
        pliegues.forEach { p -> drawPath(p, color = Sello.ink.copy(alpha = 0.09f), style = tramo) }
    }
}

/** Doble filete pegado al borde inferior, sobre el contenido: dos líneas de un tercio del grueso. */
fun Modifier.fileteDobleAbajo(color: Color, grueso: Dp = 3.dp): Modifier = drawWithContent {
    drawContent()
    val total = grueso.toPx()
    val g = total / 3f
    // The upper line starts a full grueso above the bottom and the lower line hugs the bottom,
    // leaving a one-third gap; at 3 dp, each line and the gap are 1 dp.
    drawRect(color, Offset(0f, size.height - total), Size(size.width, g))
    drawRect(color, Offset(0f, size.height - g), Size(size.width, g))
}

/** Doble filete pegado al borde superior, sobre el contenido: dos líneas de un tercio del grueso. */
fun Modifier.fileteDobleArriba(color: Color, grueso: Dp = 4.dp): Modifier = drawWithContent {
    drawContent()
    val total = grueso.toPx()
    val g = total / 3f
    drawRect(color, Offset.Zero, Size(size.width, g))
    // The second line starts at total minus g, which leaves the same one-third gap as the bottom
    // variant.
    drawRect(color, Offset(0f, total - g), Size(size.width, g))
}

/**
 * Contorno redondeado trazado sobre el contenido, metido 2 dp hacia dentro, con trazo de
 * 1,5 dp; el radio de esquina se reduce en ese margen.
 */
fun Modifier.anilloDoble(radio: Dp = 3.dp, color: Color = Color.Transparent): Modifier = drawWithContent {
    drawContent()
    val hueco = 2.dp.toPx()
    val trazo = 1.5.dp.toPx()
    // A stroke is centred on its path, so offsetting by half the width plus the gap keeps the
    // outer edge 2 dp inside the bounds.
    val inicio = trazo / 2f + hueco
    val margen = 2f * hueco
    // The radius shrinks by the inset and is clamped at zero; the default 3 dp becomes 1 dp.
    val esquina = (radio.toPx() - hueco).coerceAtLeast(0f)
    // The size subtracts the gap on both sides plus one full stroke, so the right and bottom edges
    // also sit 2 dp inside.
    drawRoundRect(
        color = color,
        topLeft = Offset(inicio, inicio),
        size = Size(size.width - margen - trazo, size.height - margen - trazo),
        cornerRadius = CornerRadius(esquina, esquina),
        style = Stroke(width = trazo),
    )
}

/** Filete de 1 dp en el borde superior, detrás del contenido. */
fun Modifier.fileteArriba(color: Color): Modifier = drawBehind {
    // The 1 dp height is converted to pixels at draw time, so the rule follows screen density.
    drawRect(color, Offset.Zero, Size(size.width, 1.dp.toPx()))
}
