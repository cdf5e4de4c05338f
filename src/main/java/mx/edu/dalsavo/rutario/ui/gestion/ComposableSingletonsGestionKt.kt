/*
 * Gathers the fixed parts of the management screens: icons, action and dialog texts, section
 * headers, search and password placeholders, list spacers, a loading item and empty-state cards.
 * Each property is a plain composable lambda, named by what it shows. None reads outer
 * state, so all callers share one instance. Several card properties wrap
 * an empty-state property in Tarjeta. The wrapped properties are declared above their cards,
 * because the object assigns its properties from top to bottom.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.LockReset
import androidx.compose.material.icons.outlined.People
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import mx.edu.dalsavo.rutario.R
import mx.edu.dalsavo.rutario.ui.comun.Cargando
import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.Vacio

// Composable lambdas of Gestion.kt that capture nothing, kept as shared instances.
internal object `ComposableSingletons$GestionKt` {
  /**
   * The icon comes from the automirrored outlined set, unlike the other icons here. Its text is
   * the string resource R.string.regresar rather than a literal.
   */
  internal val iconoRegresar: @Composable () -> Unit =
      { Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.regresar)) }

  internal val iconoCuenta: @Composable () -> Unit =
      { Icon(Icons.Outlined.AccountCircle, stringResource(R.string.mi_cuenta)) }

  /**
   * One of six texts in this object read from string resources: regresar, mi_cuenta, login_entrar,
   * cerrar, sin_descargar and cancelar. All the others are Spanish literals written inline.
   */
  internal val textoEntrar: @Composable RowScope.() -> Unit =
      { Text(stringResource(R.string.login_entrar)) }

  /**
   * This property and textoAsignarAlumnos below pass the same "Asignar" text, one on the employer's
   * card and one on the assignment screen, so they are two distinct objects.
   */
  internal val textoAsignarEmpleador: @Composable RowScope.() -> Unit =
      { Text("Asignar") }

  /**
   * Passes Modifier.height(72.dp) to Spacer. itemEspacioFinalAsignar below repeats this exact body
   * for the assignment screen.
   */
  internal val itemEspacioFinalPersonas: @Composable LazyItemScope.() -> Unit =
      { Spacer(Modifier.height(72.dp)) }

  internal val contenidoSinVinculados: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.People, "Todavía no hay alumnos vinculados a esta empresa", null) }

  /**
   * Makes three calls in order: outlined icon Edit at 18.dp, then a Spacer 8.dp wide, then the
   * text "Editar datos". contenidoRestablecerPassword follows the same order with icon LockReset and
   * "Restablecer contraseña".
   */
  internal val contenidoEditarDatos: @Composable RowScope.() -> Unit =
      {
    Icon(Icons.Outlined.Edit, null, Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Editar datos")
  }

  internal val contenidoRestablecerPassword: @Composable RowScope.() -> Unit =
      {
    Icon(Icons.Outlined.LockReset, null, Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Restablecer contraseña")
  }

  internal val textoCerrar: @Composable RowScope.() -> Unit =
      { Text(stringResource(R.string.cerrar)) }

  /**
   * Declared without a receiver, unlike textoRestablecer's "Restablecer" text, which takes RowScope as
   * its receiver.
   */
  internal val tituloRestablecerPassword: @Composable () -> Unit =
      { Text("¿Restablecer contraseña?") }

  internal val itemEspacioFinalAsignar: @Composable LazyItemScope.() -> Unit =
      { Spacer(Modifier.height(72.dp)) }

  /**
   * Shows the empty state for a day on which no employer has validated yet. It passes both a title
   * and an explanatory second line, while most Vacio calls here pass null for the second.
   */
  internal val contenidoSinValidaciones: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.CheckCircle, "Las empresas aún no validan hoy", "Aparecen cuando el empleador confirma la asistencia tras la salida del alumno.") }

  /**
   * Shows the empty state when there is no information. Its second text asks the user to swipe
   * down to retry.
   */
  internal val contenidoSinInformacion: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.People, "Sin información", "Desliza hacia abajo para reintentar.") }

  internal val iconoEditarEmpleador: @Composable () -> Unit =
      { Icon(Icons.Outlined.Edit, "Editar empleador") }

  /**
   * MaterialTheme.typography.titleMedium is read inside the body and passed as the style.
   * The padding gets 4.dp only at the top, and 0.dp on the other sides. itemEncabezadoValidaciones follows
   * the same pattern for "Validaciones de hoy".
   */
  internal val itemEncabezadoEnPractica: @Composable LazyItemScope.() -> Unit =
      { Text("En práctica ahora", Modifier.padding(top = 4.dp), style = MaterialTheme.typography.titleMedium) }

  internal val textoAsignarAlumnos: @Composable RowScope.() -> Unit =
      { Text("Asignar") }

  /**
   * Explains assignment: pick an employer and mark which students they will validate; only
   * students linked to that employer's company are listed. Besides typography.bodyMedium as the style,
   * it passes colorScheme.onSurfaceVariant as the color.
   */
  internal val itemExplicacionAsignar: @Composable LazyItemScope.() -> Unit =
      { Text("Elige un empleador y marca qué alumnos validará. Solo aparecen alumnos vinculados a su empresa.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium) }

  internal val iconoRegistrarPersona: @Composable () -> Unit =
      { Icon(Icons.Outlined.Add, "Registrar persona") }

  internal val itemCargando: @Composable LazyItemScope.() -> Unit =
      { Cargando(Modifier) }

  /**
   * Wraps contenidoSinValidaciones in Tarjeta. That property is declared above, so it is already
   * assigned when this one is built.
   */
  internal val itemSinValidaciones: @Composable LazyItemScope.() -> Unit =
      { Tarjeta(Modifier, contenidoSinValidaciones) }

  internal val textoDocentes: @Composable () -> Unit =
      { Text("Docentes") }

  internal val textoBuscar: @Composable () -> Unit =
      { Text("Buscar por nombre o matrícula") }

  internal val textoPasswordTemporal: @Composable () -> Unit =
      { Text("Contraseña temporal") }

  internal val textoAlumnos: @Composable () -> Unit =
      { Text("Alumnos") }

  /**
   * Box aligns its content by Alignment.Center. Outlined icon CheckCircle gets 56.dp, well
   * above the 16.dp to 20.dp used elsewhere. Its tint is colorScheme.primary instead of the usual
   * default.
   */
  internal val iconoPasswordTemporal: @Composable () -> Unit =
      { Box(contentAlignment = Alignment.Center) {
      Icon(Icons.Outlined.CheckCircle, null, Modifier.size(56.dp), MaterialTheme.colorScheme.primary)
    }
  }

  internal val itemEncabezadoValidaciones: @Composable LazyItemScope.() -> Unit =
      { Text("Validaciones de hoy", Modifier.padding(top = 4.dp), style = MaterialTheme.typography.titleMedium) }

  internal val textoListo: @Composable RowScope.() -> Unit =
      { Text("Listo") }

  /**
   * Wraps the "no linked students" empty state, contenidoSinVinculados, which is declared above.
   */
  internal val itemSinVinculados: @Composable LazyItemScope.() -> Unit =
      { Tarjeta(Modifier, contenidoSinVinculados) }

  internal val contenidoSinEntradas: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.LocationOn, "Nadie ha registrado entrada hoy", null) }

  /**
   * Wraps contenidoSinEntradas, declared just above, for a day on which nobody has registered entry.
   */
  internal val itemSinEntradas: @Composable LazyItemScope.() -> Unit =
      { Tarjeta(Modifier, contenidoSinEntradas) }

  internal val contenidoSinResultados: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.People, "Sin resultados", null) }

  /**
   * Wraps the "Sin resultados" empty state, contenidoSinResultados, declared just above it.
   */
  internal val itemSinResultados: @Composable LazyItemScope.() -> Unit =
      { Tarjeta(Modifier, contenidoSinResultados) }

  /**
   * Takes its title from R.string.sin_descargar and passes null for the second line.
   */
  internal val contenidoSinDescargar: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.People, stringResource(R.string.sin_descargar), null) }

  internal val textoRestablecer: @Composable RowScope.() -> Unit =
      { Text("Restablecer") }

  /**
   * This cancel text comes from R.string.cancelar, while the person form's cancel text is the
   * literal "Cancelar".
   */
  internal val textoCancelar: @Composable RowScope.() -> Unit =
      { Text(stringResource(R.string.cancelar)) }
}
