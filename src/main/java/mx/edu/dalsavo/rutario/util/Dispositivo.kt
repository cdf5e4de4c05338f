/*
 * Reads from the device what Seguridad needs to decide whether the app must lock itself: whether
 * this build is debuggable and whether the developer options are on.
 */
package mx.edu.dalsavo.rutario.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.provider.Settings
import mx.edu.dalsavo.rutario.dominio.Seguridad

object Dispositivo {
    fun bloqueado(context: Context): Boolean = Seguridad.bloquearApp(
        esDebug = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0,
        opcionesDesarrollador = Settings.Global.getInt(
            context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0,
        ) != 0,
    )
}
