/*
 * Holds the app-wide settings that other code reads: server addresses, time zone, undo window,
 * photo limits and how far back to sync.
 */
package mx.edu.dalsavo.rutario

import java.time.Duration
import java.time.ZoneId

object Config {
  /** URL base de la API (siempre con "/" final); la propiedad del sistema rutario.api la cambia. */
  val API: String get() = System.getProperty("rutario.api") ?: "https://servidor.example/api/"

  /** Host del servidor (sin "/api/"). */
  const val SERVIDOR: String = "https://servidor.example"

  /** Zona horaria. */
  val ZONA: ZoneId = ZoneId.of("America/Mexico_City")

  /** Ventana en la que un celular puede deshacer su envío. */
  val VENTANA_DESHACER: Duration = Duration.ofMinutes(5)

  /** Tamaño máximo (px) y calidad de la foto. */
  const val FOTO_MAX_PX = 1280
  /**
   * Const values are inlined where they are used, so changing one means rebuilding the callers.
   */
  const val FOTO_CALIDAD = 72

  /** Días hacia atrás que se sincronizan como máximo. */
  const val DIAS_MAX_SINCRONIZAR = 7L
}
