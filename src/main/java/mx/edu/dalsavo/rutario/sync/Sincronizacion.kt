package mx.edu.dalsavo.rutario.sync

import java.util.concurrent.TimeUnit
import mx.edu.dalsavo.rutario.Config

/**
 * Lógica pura de la sincronización: sin Android ni entrada/salida. El motor
 * vive en [Enviador].
 */

/**
 * Días que le quedan a la marca dentro de la ventana de
 * [Config.DIAS_MAX_SINCRONIZAR] días. Negativo =
 * caducada.
 */
fun diasRestantes(momento: Long, ahora: Long = System.currentTimeMillis()): Long =
    Config.DIAS_MAX_SINCRONIZAR - TimeUnit.MILLISECONDS.toDays(ahora - momento)
