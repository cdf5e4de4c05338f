/*
 * The app's theme: the "sello" palette (ink on paper) as Material 3 colours, the colours of the
 * attendance states that LocalEstado hands to every screen, and the stamp text style.
 */
package mx.edu.dalsavo.rutario.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Paleta de sello: tinta sobre papel. */
object Sello {
    val fondo = Color(0xFFFBF8F1)
    val ink = Color(0xFF1B3A5E)
}

/** Colores de los estados de una jornada: fondo y texto sobre él. */
data class ColoresEstado(
    val completa: Color,
    val sobreCompleta: Color,
    val pendiente: Color,
    val sobrePendiente: Color,
    val falta: Color,
    val sobreFalta: Color,
)

private val estadoClaro = ColoresEstado(
    completa = Color(0xFFD6EFD8), sobreCompleta = Color(0xFF1E5128),
    pendiente = Color(0xFFFFF0C2), sobrePendiente = Color(0xFF6B4E00),
    falta = Color(0xFFFFDAD6), sobreFalta = Color(0xFF8C1D18),
)

private val estadoOscuro = ColoresEstado(
    completa = Color(0xFF1E5128), sobreCompleta = Color(0xFFD6EFD8),
    pendiente = Color(0xFF5A4200), sobrePendiente = Color(0xFFFFF0C2),
    falta = Color(0xFF8C1D18), sobreFalta = Color(0xFFFFDAD6),
)

val LocalEstado = staticCompositionLocalOf { estadoClaro }

/** Texto de las etiquetas tipo sello. */
val estiloSello = TextStyle(fontFamily = FontFamily.Serif, fontWeight = FontWeight.Bold, fontSize = 14.sp, letterSpacing = 0.6.sp)

@Composable
fun RutarioTheme(oscuro: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colores = if (oscuro) {
        darkColorScheme(primary = Color(0xFF9DC3F0), onPrimary = Color(0xFF0B2545))
    } else {
        lightColorScheme(
            primary = Sello.ink,
            onPrimary = Color.White,
            primaryContainer = Color(0xFFD3E3F6),
            onPrimaryContainer = Color(0xFF0B2545),
            background = Sello.fondo,
            surface = Sello.fondo,
            error = Color(0xFFB3261E),
        )
    }
    CompositionLocalProvider(LocalEstado provides if (oscuro) estadoOscuro else estadoClaro) {
        MaterialTheme(colorScheme = colores, content = content)
    }
}
