/*
 * Builds the account tab and the change-password screen with Compose. PantallaCuenta shows the
 * user card, a list of Opcion rows and three dialogs. Each dialog is driven by its own remembered
 * state: verAviso, bloqueado and confirmarCierre. Logging out takes two steps. A coroutine first
 * counts the user's pending records, and only a zero count opens the confirmation dialog;
 * confirming then calls cerrarSesion, whose HayPendientes failure sends control back to the
 * blocking dialog. PantallaCambiarPassword wraps FormPassword and reports success through
 * LocalAvisos before calling its onListo callback.
 */
package mx.edu.dalsavo.rutario.ui.cuenta

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.data.HayPendientes
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario
import mx.edu.dalsavo.rutario.data.sesion.Sesion
import mx.edu.dalsavo.rutario.contenedor
import mx.edu.dalsavo.rutario.ui.acceso.FormPassword
import mx.edu.dalsavo.rutario.ui.comun.LocalAvisos
import mx.edu.dalsavo.rutario.ui.comun.Simbolo
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.TextoHtml
import mx.edu.dalsavo.rutario.ui.comun.abrirWeb

/**
 * Pestaña Cuenta: datos del usuario, cambiar contraseña, avisos
 * (aviso de privacidad en app, términos y privacidad en la web),
 * versión y plantel. Cerrar sesión se bloquea si hay registros sin enviar.
 */
@Composable
fun PantallaCuenta(sesion: Sesion, onCambiarPassword: () -> Unit) {
    val context = LocalContext.current
    val contenedor = context.contenedor
    val scope = rememberCoroutineScope()
    val avisos = LocalAvisos.current
    var verAviso by remember { mutableStateOf(false) }
    // Holds the number of unsent records that block logout, and null means no blocking dialog. Two
    // places set it: the pre-check in the logout row and the count carried by a HayPendientes
    // failure from cerrarSesion.
    var bloqueado by remember { mutableStateOf<Int?>(null) }
    var confirmarCierre by remember { mutableStateOf(false) }
    val u = sesion.usuario
    // Computed once per composition lifetime. If getPackageInfo throws, or versionName is null,
    // the result becomes an empty string, so the version line still renders with an empty
    // argument.
    val version = remember {
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (_: Throwable) {
            null
        } ?: ""
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Tarjeta {
            Column(
                modifier = Modifier.padding(20.dp),
            ) {
                Text(text = u.nombreCompleto, style = MaterialTheme.typography.titleMedium)
                Text(
                    text = "${u.rolEtiqueta} · ${u.identificador}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        Tarjeta {
            Opcion(Icons.Outlined.Person, stringResource(R.string.pw_cambiar), onClick = onCambiarPassword)
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            Opcion(Icons.Outlined.Info, stringResource(R.string.aviso_privacidad), onClick = { verAviso = true })
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            Opcion(Icons.Outlined.Description, stringResource(R.string.terminos), onClick = { abrirWeb(context, "terminos") })
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            Opcion(
                icono = Icons.AutoMirrored.Outlined.Logout,
                texto = stringResource(R.string.cerrar_sesion),
                color = MaterialTheme.colorScheme.error,
                flecha = false,
                onClick = {
                    scope.launch {
                        // Runs inside the coroutine scope because the count comes from a
                        // suspending database query. For example, 3 pending records set bloqueado
                        // to 3 and open the blocking dialog. A count of 0 opens the confirmation
                        // dialog instead.
                        val pend = contenedor.db.registros().pendientes(u.id)
                        if (pend > 0) bloqueado = pend else confirmarCierre = true
                    }
                },
            )
        }

        // Zona inferior: símbolo, plantel, privacidad y versión.
        Column(
            Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Simbolo(lado = 40.dp)
            Text(
                text = stringResource(R.string.plantel),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.privacidad_app),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.version, version),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }

    // Shown while bloqueado is non-null, with n as the captured count. n is passed to the plural
    // lookup twice, once to pick the plural form and once as the format argument, so 1 and 5
    // choose different wordings. The confirm button clears the state before asking sync to send
    // now.
    bloqueado?.let { n ->
        AlertDialog(
            onDismissRequest = { bloqueado = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        bloqueado = null
                        contenedor.sync.enviarAhora()
                    },
                ) { Text(stringResource(R.string.enviar_ahora)) }
            },
            title = { Text(stringResource(R.string.cerrar_sesion)) },
            text = { Text(pluralStringResource(R.plurals.no_puedes_salir, n, n)) },
        )
    }

    // The in-app privacy dialog. Its dismiss button opens the web privacy page but leaves verAviso
    // set, so the dialog remains in place underneath.
    if (verAviso) {
        AlertDialog(
            onDismissRequest = { verAviso = false },
            confirmButton = {
                TextButton(onClick = { verAviso = false }) { Text(stringResource(R.string.pw_listo)) }
            },
            dismissButton = {
                TextButton(onClick = { abrirWeb(context, "privacidad") }) { Text(stringResource(R.string.aviso_privacidad)) }
            },
            title = { Text(stringResource(R.string.aviso_privacidad)) },
            text = { TextoHtml(R.string.aviso_simplificado) },
        )
    }

    // The confirmation step, reached only after the pre-check found zero pending records. The flag
    // is cleared before the coroutine starts, so the dialog closes even while cerrarSesion is
    // still running.
    if (confirmarCierre) {
        AlertDialog(
            onDismissRequest = { confirmarCierre = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmarCierre = false
                        scope.launch {
                            // cerrarSesion is wrapped in runCatching so no failure escapes the
                            // coroutine. A HayPendientes failure reopens the blocking dialog with
                            // its own count, which covers records that appeared after the
                            // pre-check. Any other failure becomes a user message through avisos.
                            // On success this code changes no state.
                            runCatching { contenedor.cuenta.cerrarSesion() }.onFailure { e ->
                                if (e is HayPendientes) {
                                    bloqueado = e.cuantos
                                } else {
                                    avisos.mostrar(e.mensajeUsuario())
                                }
                            }
                        }
                    },
                ) { Text(stringResource(R.string.cerrar_sesion)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmarCierre = false }) { Text(stringResource(android.R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.cerrar_sesion)) },
            text = { Text(stringResource(R.string.cerrar_sesion)) },
        )
    }
}

/**
 * A single clickable row inside a Tarjeta. When color stays Unspecified, the headline keeps the
 * default text color and the icon is tinted primary. An explicit color, as the logout row passes
 * error, applies to both the headline and the icon. With flecha false the trailing arrow is
 * dropped, and the transparent container lets the card background show through.
 */
@Composable
private fun Opcion(
    icono: ImageVector,
    texto: String,
    color: Color = Color.Unspecified,
    flecha: Boolean = true,
    onClick: () -> Unit,
) {
    // The whole ListItem carries the click modifier, so tapping anywhere on the row triggers
    // onClick, not only the text.
    ListItem(
        headlineContent = { Text(texto, color = color) },
        modifier = Modifier.clickable(onClick = onClick),
        leadingContent = {
            Icon(
                icono,
                contentDescription = null,
                tint = if (color == Color.Unspecified) MaterialTheme.colorScheme.primary else color,
            )
        },
        trailingContent = if (flecha) {
            { Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null) }
        } else null,
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

/**
 * Change-password screen: FormPassword in a scrollable card, called with requiereActual = false.
 * On success it shows the pw_listo message and then calls onListo, in that order.
 */
@Composable
fun PantallaCambiarPassword(onListo: () -> Unit) {
    val avisos = LocalAvisos.current
    // The string is resolved here during composition because stringResource is composable and
    // cannot be called inside the onExito callback.
    val msgListo = stringResource(R.string.pw_listo)
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
    ) {
        Tarjeta {
            Column(
                modifier = Modifier.padding(20.dp),
            ) {
                FormPassword(requiereActual = false, onExito = {
                    avisos.mostrar(msgListo)
                    onListo()
                })
            }
        }
    }
}
