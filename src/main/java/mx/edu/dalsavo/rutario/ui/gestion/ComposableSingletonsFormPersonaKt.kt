/*
 * Holds the fixed pieces of the person form as properties of one object: two texts, "Cancelar" and
 * "Ya la anoté", and three outlined icons. Each is built once through b.b, keyed by the number in
 * its name, with false. None reads outer state, so every caller gets the same instance.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.l0
import androidx.compose.material.icons.a
import androidx.compose.material.icons.outlined.i
import androidx.compose.material3.u0
import androidx.compose.material3.x
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.b
import androidx.compose.ui.g
import androidx.compose.ui.unit.d

// Composable lambdas of FormPersona.kt that capture nothing, kept as shared instances.
internal object `ComposableSingletons$FormPersonaKt` {
  internal val `lambda$-1846220540`: @Composable i0.() -> Unit = b.b(
      -1846220540, false) { u0.b("Cancelar", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  internal val `lambda$-582077628`: @Composable i0.() -> Unit = b.b(
      -582077628, false) { u0.b("Ya la anoté", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  internal val `lambda$-1462139378`: @Composable () -> Unit = b.b(
      -1462139378, false) { x.b(androidx.compose.material.icons.outlined.b.a(a.b.a), "Agregar grupo", null, 0L) }

  /**
   * Unlike the other two icon lambdas, this one passes the text "Quitar" and a size of 16.0F,
   * applied through l0.k on g.f_2.
   */
  internal val `lambda$-480996293`: @Composable () -> Unit = b.b(
      -480996293, false) { x.b(i.a(a.b.a), "Quitar",
      l0.k(g.f_2, d.d(16.0F)), 0L) }

  internal val `lambda$-1417790873`: @Composable () -> Unit = b.b(
      -1417790873, false) { x.b(androidx.compose.material.icons.outlined.c.a(a.b.a), null, null, 0L) }
}
