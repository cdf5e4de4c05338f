/*
 * Turns times, dates, minute durations, coordinates and countdowns into display strings, using
 * shared formatters fixed to the es-MX locale and a label map for practice types; each function is
 * stateless and independent of the others.
 */
package mx.edu.dalsavo.rutario.dominio

import mx.edu.dalsavo.rutario.Config
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToLong

/**
 * Formateo de fechas, horas, duraciones y coordenadas para mostrar en la app.
 */

val ES_MX: Locale = Locale.forLanguageTag("es-MX")

private val HORA = DateTimeFormatter.ofPattern("HH:mm", ES_MX)
private val DIA_CORTO = DateTimeFormatter.ofPattern("EEE d MMM", ES_MX)
private val DIA_LARGO = DateTimeFormatter.ofPattern("EEEE d 'de' MMMM", ES_MX)

val TIPO_PRACTICA = mapOf(
    "SERVICIO_SOCIAL" to "Servicio Social",
    "ESTADIAS" to "Estadías",
    "EJECUCION" to "Prácticas de Ejecución",
)

/**
 * Rounds to whole minutes before splitting, so 1.999 h becomes 120 min and prints "2 h", while
 * 1.25 h becomes 75 min and prints "1 h 15 min".
 */
fun fmtHoras(h: Double): String {
    val t = (h * 60).roundToLong()
    val horas = t / 60
    val r = t % 60
    return if (r == 0L) "$horas h" else "$horas h $r min"
}

fun fmtHora(i: Instant, zona: ZoneId = Config.ZONA): String =
    HORA.format(i.atZone(zona))

fun fmtDiaCorto(d: LocalDate): String =
    DIA_CORTO.format(d).replace(".", "").replaceFirstChar { it.uppercase(ES_MX) }

fun fmtDiaLargo(d: LocalDate): String =
    DIA_LARGO.format(d).replaceFirstChar { it.uppercase(ES_MX) }

/**
 * Locale.ROOT keeps a dot as the decimal separator, so the comma only separates the two
 * six-decimal values.
 */
fun fmtCoords(lat: Double, lng: Double): String =
    "%.6f, %.6f".format(Locale.ROOT, lat, lng)

/** Cuenta regresiva en formato minutos:segundos. */
fun fmtCuenta(ms: Long): String =
    "%d:%02d".format(Locale.ROOT, ms / 60_000, (ms % 60_000) / 1000)
