package mx.edu.dalsavo.rutario.dominio

/**
 * Reglas de seguridad (antifraude) del rutario.
 */
object Seguridad {
    /** Mensaje que se usa cuando la ubicación se ve falsa. */
    const val UBICACION_SIMULADA = "La ubicación simulada no es válida."

    /**
     * Devuelve el mensaje de error si la ubicación es simulada; null si no.
     */
    fun errorUbicacion(simulada: Boolean): String? =
        if (simulada) UBICACION_SIMULADA else null

    /**
     * Las opciones de desarrollador bloquean la app solo fuera de las
     * compilaciones de depuración.
     */
    fun bloquearApp(esDebug: Boolean, opcionesDesarrollador: Boolean): Boolean =
        !esDebug && opcionesDesarrollador
}
