/*
 * Supplies the fixed parts of the validation screen: the optional comment field's label and
 * example, the two answers on whether the student showed up, a note that no location or photos are
 * requested, and an empty state for when no students are assigned. Each is built once through b.b,
 * keyed by the number in its name, with false. The card lambda$-1229777142 refers to
 * lambda$744844475, which is declared further down.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.d0
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.l0
import androidx.compose.foundation.layout.m0
import androidx.compose.foundation.layout.u
import androidx.compose.material.icons.a
import androidx.compose.material.icons.outlined.a0
import androidx.compose.material.icons.outlined.p
import androidx.compose.material3.b0
import androidx.compose.material3.u0
import androidx.compose.material3.x
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.b
import androidx.compose.ui.g
import androidx.compose.ui.unit.d

import mx.edu.dalsavo.rutario.ui.comun.Tarjeta
import mx.edu.dalsavo.rutario.ui.comun.Vacio

// Composable lambdas of Validar.kt that capture nothing, kept as shared instances.
internal object `ComposableSingletons$ValidarKt` {
  internal val `lambda$-1816854369`: @Composable () -> Unit = b.b(
      -1816854369, false) { u0.b("Comentario (opcional)", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  internal val `lambda$-1270461728`: @Composable () -> Unit = b.b(
      -1270461728, false) { u0.b("Ej. Llegó puntual y apoyó en caja", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  /**
   * lambda$744844475 is declared below, but the reference sits inside this body. It is read only
   * when the body runs, not when this property is assigned.
   */
  internal val `lambda$-1229777142`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      -1229777142, false) { Tarjeta(null, `lambda$744844475`) }

  /**
   * Icon g at 20.0F, then a gap of 8.0F, then "No se presentó". lambda$-1025332599 mirrors this
   * with icon h and "Se presentó".
   */
  internal val `lambda$661340743`: @Composable i0.() -> Unit = b.b(
      661340743, false) {
    x.b(androidx.compose.material.icons.outlined.g.a(a.b.a), null, l0.k(g.f_2, d.d(20.0F)), 0L)
    m0.a(l0.o(g.f_2, d.d(8.0F)))
    u0.b("No se presentó", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null)
  }

  /**
   * The Row takes d0.h with 4.0F and 8.0F as its modifier, and c.g() from
   * androidx.compose.ui.b.a_4 as its vertical alignment. The a0 icon at 16.0F and the note text
   * both receive the same value, b0.a.a().k().
   */
  internal val `lambda$968544615`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      968544615, false) { val c = androidx.compose.ui.b.a_4
    Row(modifier = d0.h(g.f_2, d.d(4.0F), d.d(8.0F)), horizontalArrangement = androidx.compose.foundation.layout.g.a.b(),
        verticalAlignment = c.g()) {
      val a3 = a0.a(a.b.a)
      val k = b0.a.a().k()
      x.b(a3, null, l0.k(g.f_2, d.d(16.0F)), k)
      m0.a(l0.o(g.f_2, d.d(8.0F)))
      val f1 = b0.a.d().c()
      u0.b("Rutario no te pide ubicación ni fotos. Solo confirmas si el alumno se presentó.", null, b0.a.a().k(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, f1)
    }
  }

  /**
   * Shows the empty state for an employer with no assigned students. Its second line says to ask
   * Vinculación for the assignment.
   */
  internal val `lambda$744844475`: @Composable u.() -> Unit = b.b(
      744844475, false) { Vacio(p.a(a.b.a), "Aún no tienes alumnos asignados", "Pide a Vinculación que te asigne a tus alumnos.") }

  internal val `lambda$-1025332599`: @Composable i0.() -> Unit = b.b(
      -1025332599, false) {
    x.b(androidx.compose.material.icons.outlined.h.a(a.b.a), null, l0.k(g.f_2, d.d(20.0F)), 0L)
    m0.a(l0.o(g.f_2, d.d(8.0F)))
    u0.b("Se presentó", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null)
  }
}
