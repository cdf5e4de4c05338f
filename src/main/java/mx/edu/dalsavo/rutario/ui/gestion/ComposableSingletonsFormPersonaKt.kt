/*
 * Holds the fixed pieces of the person form as properties of one object: two texts, "Cancelar" and
 * "Ya la anoté", and three outlined icons. Each is a plain composable lambda named by what it
 * shows. None reads outer state, so every caller gets the same instance.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Composable lambdas of FormPersona.kt that capture nothing, kept as shared instances.
internal object `ComposableSingletons$FormPersonaKt` {
  internal val textoCancelar: @Composable RowScope.() -> Unit =
      { Text("Cancelar") }

  internal val textoYaLaAnote: @Composable RowScope.() -> Unit =
      { Text("Ya la anoté") }

  internal val iconoAgregarGrupo: @Composable () -> Unit =
      { Icon(Icons.Outlined.Add, "Agregar grupo") }

  /**
   * Unlike the other two icon lambdas, this one passes the text "Quitar" and a size of 16.dp,
   * applied through Modifier.size.
   */
  internal val iconoQuitar: @Composable () -> Unit =
      { Icon(Icons.Outlined.Close, "Quitar",
      Modifier.size(16.dp)) }

  internal val iconoDesplegar: @Composable () -> Unit =
      { Icon(Icons.Outlined.ArrowDropDown, null) }
}
