package mx.edu.dalsavo.rutario.sync

import java.util.concurrent.TimeUnit

/**
 * Lógica pura de la sincronización: sin Android ni entrada/salida. El motor
 * vive en [Enviador].
 */

/**
 * Días que le quedan a la marca dentro de la ventana de 7 días. Negativo =
 * caducada.
 */
fun diasRestantes(momento: Long, ahora: Long = System.currentTimeMillis()): Long =
    7L - TimeUnit.MILLISECONDS.toDays(ahora - momento)
