/*
 * Supplies the fixed parts of the validation screen: the optional comment field's label and
 * example, the two answers on whether the student showed up, a note that no location or photos are
 * requested, and an empty state for when no students are assigned. Each is a plain composable
 * lambda named by what it shows. The card itemSinAsignados refers to
 * contenidoSinAsignados, which is declared further down.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.Vacio

// Composable lambdas of Validar.kt that capture nothing, kept as shared instances.
internal object `ComposableSingletons$ValidarKt` {
  internal val textoComentario: @Composable () -> Unit =
      { Text("Comentario (opcional)") }

  internal val textoEjemploComentario: @Composable () -> Unit =
      { Text("Ej. Llegó puntual y apoyó en caja") }

  /**
   * contenidoSinAsignados is declared below, but the reference sits inside this body. It is read only
   * when the body runs, not when this property is assigned.
   */
  internal val itemSinAsignados: @Composable LazyItemScope.() -> Unit =
      { Tarjeta(Modifier, contenidoSinAsignados) }

  /**
   * Icon Cancel at 20.dp, then a gap of 8.dp, then "No se presentó". contenidoSePresento mirrors
   * this with icon CheckCircle and "Se presentó".
   */
  internal val contenidoNoSePresento: @Composable RowScope.() -> Unit =
      {
    Icon(Icons.Outlined.Cancel, null, Modifier.size(20.dp))
    Spacer(Modifier.width(8.dp))
    Text("No se presentó")
  }

  /**
   * The Row takes padding(horizontal = 4.dp, vertical = 8.dp) as its modifier, and
   * Alignment.CenterVertically as its vertical alignment. The icon at 16.dp and the note text
   * both receive the same value, colorScheme.onSurfaceVariant.
   */
  internal val itemNotaSinUbicacion: @Composable LazyItemScope.() -> Unit =
      { Row(modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
      Icon(Icons.Outlined.VerifiedUser, null, Modifier.size(16.dp), MaterialTheme.colorScheme.onSurfaceVariant)
      Spacer(Modifier.width(8.dp))
      Text("Rutario no te pide ubicación ni fotos. Solo confirmas si el alumno se presentó.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
  }

  /**
   * Shows the empty state for an employer with no assigned students. Its second line says to ask
   * Vinculación for the assignment.
   */
  internal val contenidoSinAsignados: @Composable ColumnScope.() -> Unit =
      { Vacio(Icons.Outlined.People, "Aún no tienes alumnos asignados", "Pide a Vinculación que te asigne a tus alumnos.") }

  internal val contenidoSePresento: @Composable RowScope.() -> Unit =
      {
    Icon(Icons.Outlined.CheckCircle, null, Modifier.size(20.dp))
    Spacer(Modifier.width(8.dp))
    Text("Se presentó")
  }
}
