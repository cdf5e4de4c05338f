/*
 * Gathers the fixed parts of the management screens: icons, action and dialog texts, section
 * headers, search and password placeholders, list spacers, a loading item and empty-state cards.
 * Each property is a plain composable lambda, named by the number of its key. None reads outer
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
  internal val `lambda$-2048291297`: @Composable () -> Unit =
      { Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.regresar)) }

  internal val `lambda$-509446794`: @Composable () -> Unit =
      { Icon(Icons.Outlined.AccountCircle, stringResource(R.string.mi_cuenta)) }

  /**
   * One of six texts in this object read from string resources: regresar, mi_cuenta, login_entrar,
   * cerrar, sin_descargar and cancelar. All the others are Spanish literals written inline.
   */
  internal val `lambda$-1429111206`: @Composable RowScope.() -> Unit =
      { Text(stringResource(R.string.login_entrar)) }

  /**
   * This property and lambda$345718386 below pass the same "Asignar" text under different keys, so
   * they are two distinct objects.
   */
  internal val `lambda$-1458009401`: @Composable RowScope.() -> Unit =
      { Text("Asignar") }

  /**
   * Passes Modifier.height(72.dp) to Spacer. lambda$-2113934719 below repeats this exact body
   * under another key.
   */
  internal val `lambda$-1233773492`: @Composable LazyItemScope.() -> Unit =
      { Spacer(Modifier.height(72.dp)) }

  internal val `lambda$-191411845`: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.People, "Todavía no hay alumnos vinculados a esta empresa", null) }

  /**
   * Makes three calls in order: outlined icon Edit at 18.dp, then a Spacer 8.dp wide, then the
   * text "Editar datos". lambda$-1329897159 follows the same order with icon LockReset and
   * "Restablecer contraseña".
   */
  internal val `lambda$-916061100`: @Composable RowScope.() -> Unit =
      {
    Icon(Icons.Outlined.Edit, null, Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Editar datos")
  }

  internal val `lambda$-1329897159`: @Composable RowScope.() -> Unit =
      {
    Icon(Icons.Outlined.LockReset, null, Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Restablecer contraseña")
  }

  internal val `lambda$-770694088`: @Composable RowScope.() -> Unit =
      { Text(stringResource(R.string.cerrar)) }

  /**
   * Declared without a receiver, unlike lambda$2048413225's "Restablecer" text, which takes i0 as
   * its receiver.
   */
  internal val `lambda$-1775268368`: @Composable () -> Unit =
      { Text("¿Restablecer contraseña?") }

  internal val `lambda$-2113934719`: @Composable LazyItemScope.() -> Unit =
      { Spacer(Modifier.height(72.dp)) }

  /**
   * Shows the empty state for a day on which no employer has validated yet. It passes both a title
   * and an explanatory second line, while most Vacio calls here pass null for the second.
   */
  internal val `lambda$-1097655305`: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.CheckCircle, "Las empresas aún no validan hoy", "Aparecen cuando el empleador confirma la asistencia tras la salida del alumno.") }

  /**
   * Shows the empty state when there is no information. Its second text asks the user to swipe
   * down to retry.
   */
  internal val `lambda$17111672`: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.People, "Sin información", "Desliza hacia abajo para reintentar.") }

  internal val `lambda$59798320`: @Composable () -> Unit =
      { Icon(Icons.Outlined.Edit, "Editar empleador") }

  /**
   * f1 is read from MaterialTheme.typography.titleMedium inside the body and passed as the style.
   * The padding gets 4.dp only at the top, and 0.dp on the other sides. lambda$1420870816 follows
   * the same pattern for "Validaciones de hoy".
   */
  internal val `lambda$249662145`: @Composable LazyItemScope.() -> Unit =
      { val f1 = MaterialTheme.typography.titleMedium
    Text("En práctica ahora", Modifier.padding(top = 4.dp), style = f1) }

  internal val `lambda$345718386`: @Composable RowScope.() -> Unit =
      { Text("Asignar") }

  /**
   * Explains assignment: pick an employer and mark which students they will validate; only
   * students linked to that employer's company are listed. Besides f1 from typography.bodyMedium,
   * it passes colorScheme.onSurfaceVariant as the color.
   */
  internal val `lambda$-701195393`: @Composable LazyItemScope.() -> Unit =
      { val f1 = MaterialTheme.typography.bodyMedium
    Text("Elige un empleador y marca qué alumnos validará. Solo aparecen alumnos vinculados a su empresa.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = f1) }

  internal val `lambda$1246757722`: @Composable () -> Unit =
      { Icon(Icons.Outlined.Add, "Registrar persona") }

  internal val `lambda$1263743341`: @Composable LazyItemScope.() -> Unit =
      { Cargando(Modifier) }

  /**
   * Wraps lambda$-1097655305 in Tarjeta. That property is declared above, so it is already
   * assigned when this one is built.
   */
  internal val `lambda$1961232136`: @Composable LazyItemScope.() -> Unit =
      { Tarjeta(Modifier, `lambda$-1097655305`) }

  internal val `lambda$1804583278`: @Composable () -> Unit =
      { Text("Docentes") }

  internal val `lambda$1546241739`: @Composable () -> Unit =
      { Text("Buscar por nombre o matrícula") }

  internal val `lambda$1632464401`: @Composable () -> Unit =
      { Text("Contraseña temporal") }

  internal val `lambda$1461862725`: @Composable () -> Unit =
      { Text("Alumnos") }

  /**
   * Box aligns its content by b1, Alignment.Center. Outlined icon CheckCircle gets 56.dp, well
   * above the 16.dp to 20.dp used elsewhere. Its tint is colorScheme.primary instead of the usual
   * default.
   */
  internal val `lambda$1457078279`: @Composable () -> Unit =
      { val b1 = Alignment.Center
    Box(contentAlignment = b1) {
      val a3 = Icons.Outlined.CheckCircle
      val n1 = MaterialTheme.colorScheme.primary
      Icon(a3, null, Modifier.size(56.dp), n1)
    }
  }

  internal val `lambda$1420870816`: @Composable LazyItemScope.() -> Unit =
      { val f1 = MaterialTheme.typography.titleMedium
    Text("Validaciones de hoy", Modifier.padding(top = 4.dp), style = f1) }

  internal val `lambda$531763356`: @Composable RowScope.() -> Unit =
      { Text("Listo") }

  /**
   * Wraps the "no linked students" empty state, lambda$-191411845, which is declared above.
   */
  internal val `lambda$126467210`: @Composable LazyItemScope.() -> Unit =
      { Tarjeta(Modifier, `lambda$-191411845`) }

  internal val `lambda$2026103320`: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.LocationOn, "Nadie ha registrado entrada hoy", null) }

  /**
   * Wraps lambda$2026103320, declared just above, for a day on which nobody has registered entry.
   */
  internal val `lambda$790023465`: @Composable LazyItemScope.() -> Unit =
      { Tarjeta(Modifier, `lambda$2026103320`) }

  internal val `lambda$-2120498454`: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.People, "Sin resultados", null) }

  /**
   * Wraps the "Sin resultados" empty state, lambda$-2120498454, declared just above it.
   */
  internal val `lambda$2114580411`: @Composable LazyItemScope.() -> Unit =
      { Tarjeta(Modifier, `lambda$-2120498454`) }

  /**
   * Takes its title from R.string.sin_descargar and passes null for the second line.
   */
  internal val `lambda$2102550045`: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.People, stringResource(R.string.sin_descargar), null) }

  internal val `lambda$2048413225`: @Composable RowScope.() -> Unit =
      { Text("Restablecer") }

  /**
   * This cancel text comes from R.string.cancelar, while the person form's cancel text is the
   * literal "Cancelar".
   */
  internal val `lambda$260543403`: @Composable RowScope.() -> Unit =
      { Text(stringResource(R.string.cancelar)) }
}
