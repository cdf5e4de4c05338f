/*
 * Gathers the fixed parts of the management screens: icons, action and dialog texts, section
 * headers, search and password placeholders, list spacers, a loading item and empty-state cards.
 * Each property is built once through b.b with a key equal to the number in its name and the value
 * false. None reads outer state, so all callers share one instance. Several card properties wrap
 * an empty-state property in Tarjeta. The wrapped properties are declared above their cards,
 * because the object assigns its properties from top to bottom.
 */
package mx.edu.dalsavo.rutario.ui.gestion

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.d0
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.l0
import androidx.compose.foundation.layout.m0
import androidx.compose.foundation.layout.u
import androidx.compose.material.icons.a
import androidx.compose.material.icons.outlined.h
import androidx.compose.material.icons.outlined.l
import androidx.compose.material.icons.outlined.n
import androidx.compose.material.icons.outlined.p
import androidx.compose.material.icons.outlined.w
import androidx.compose.material3.b0
import androidx.compose.material3.u0
import androidx.compose.material3.x
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.b
import androidx.compose.ui.g
import androidx.compose.ui.unit.d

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
  internal val `lambda$-2048291297`: @Composable () -> Unit = b.b(
      -2048291297, false) { x.b(androidx.compose.material.icons.automirrored.outlined.a.a(a.a_2.a_3.a), androidx.compose.ui.res.b.b(R.string.regresar), null, 0L) }

  internal val `lambda$-509446794`: @Composable () -> Unit = b.b(
      -509446794, false) { x.b(androidx.compose.material.icons.outlined.a.a(a.b.a), androidx.compose.ui.res.b.b(R.string.mi_cuenta), null, 0L) }

  /**
   * One of six texts in this object read from string resources: regresar, mi_cuenta, login_entrar,
   * cerrar, sin_descargar and cancelar. All the others are Spanish literals written inline.
   */
  internal val `lambda$-1429111206`: @Composable i0.() -> Unit = b.b(
      -1429111206, false) { u0.b(androidx.compose.ui.res.b.b(R.string.login_entrar), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  /**
   * This property and lambda$345718386 below pass the same "Asignar" text under different keys, so
   * they are two distinct objects.
   */
  internal val `lambda$-1458009401`: @Composable i0.() -> Unit = b.b(
      -1458009401, false) { u0.b("Asignar", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  /**
   * Passes l0.e with 72.0F on g.f_2 to m0.a. lambda$-2113934719 below repeats this exact body
   * under another key.
   */
  internal val `lambda$-1233773492`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      -1233773492, false) { m0.a(l0.e(g.f_2, d.d(72.0F))) }

  internal val `lambda$-191411845`: @Composable u.() -> Unit = b.b(
      -191411845, false) { Vacio(p.a(a.b.a), "Todavía no hay alumnos vinculados a esta empresa", null) }

  /**
   * Makes three calls in order: outlined icon l at 18.0F through l0.k, then m0.a with 8.0F through
   * l0.o, then the text "Editar datos". lambda$-1329897159 follows the same order with icon w and
   * "Restablecer contraseña".
   */
  internal val `lambda$-916061100`: @Composable i0.() -> Unit = b.b(
      -916061100, false) {
    x.b(l.a(a.b.a), null, l0.k(g.f_2, d.d(18.0F)), 0L)
    m0.a(l0.o(g.f_2, d.d(8.0F)))
    u0.b("Editar datos", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null)
  }

  internal val `lambda$-1329897159`: @Composable i0.() -> Unit = b.b(
      -1329897159, false) {
    x.b(w.a(a.b.a), null, l0.k(g.f_2, d.d(18.0F)), 0L)
    m0.a(l0.o(g.f_2, d.d(8.0F)))
    u0.b("Restablecer contraseña", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null)
  }

  internal val `lambda$-770694088`: @Composable i0.() -> Unit = b.b(
      -770694088, false) { u0.b(androidx.compose.ui.res.b.b(R.string.cerrar), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  /**
   * Declared without a receiver, unlike lambda$2048413225's "Restablecer" text, which takes i0 as
   * its receiver.
   */
  internal val `lambda$-1775268368`: @Composable () -> Unit = b.b(
      -1775268368, false) { u0.b("¿Restablecer contraseña?", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  internal val `lambda$-2113934719`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      -2113934719, false) { m0.a(l0.e(g.f_2, d.d(72.0F))) }

  /**
   * Shows the empty state for a day on which no employer has validated yet. It passes both a title
   * and an explanatory second line, while most Vacio calls here pass null for the second.
   */
  internal val `lambda$-1097655305`: @Composable u.() -> Unit = b.b(
      -1097655305, false) { Vacio(h.a(a.b.a), "Las empresas aún no validan hoy", "Aparecen cuando el empleador confirma la asistencia tras la salida del alumno.") }

  /**
   * Shows the empty state when there is no information. Its second text asks the user to swipe
   * down to retry.
   */
  internal val `lambda$17111672`: @Composable u.() -> Unit = b.b(
      17111672, false) { Vacio(p.a(a.b.a), "Sin información", "Desliza hacia abajo para reintentar.") }

  internal val `lambda$59798320`: @Composable () -> Unit = b.b(
      59798320, false) { x.b(l.a(a.b.a), "Editar empleador", null, 0L) }

  /**
   * f1 is read from b0.a.d().n() inside the body and passed as the last argument. d0.j gets 4.0F
   * only in the second of its four positions, and 0.0F in the others. lambda$1420870816 follows
   * the same pattern for "Validaciones de hoy".
   */
  internal val `lambda$249662145`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      249662145, false) { val f1 = b0.a.d().n()
    u0.b("En práctica ahora", d0.j(g.f_2, 0.0F, d.d(4.0F), 0.0F, 0.0F), 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, f1) }

  internal val `lambda$345718386`: @Composable i0.() -> Unit = b.b(
      345718386, false) { u0.b("Asignar", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  /**
   * Explains assignment: pick an employer and mark which students they will validate; only
   * students linked to that employer's company are listed. Besides f1 from b0.a.d().b(), it passes
   * b0.a.a().k() in the third position.
   */
  internal val `lambda$-701195393`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      -701195393, false) { val f1 = b0.a.d().b()
    u0.b("Elige un empleador y marca qué alumnos validará. Solo aparecen alumnos vinculados a su empresa.", null, b0.a.a().k(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, f1) }

  internal val `lambda$1246757722`: @Composable () -> Unit = b.b(
      1246757722, false) { x.b(androidx.compose.material.icons.outlined.b.a(a.b.a), "Registrar persona", null, 0L) }

  internal val `lambda$1263743341`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      1263743341, false) { Cargando(null) }

  /**
   * Wraps lambda$-1097655305 in Tarjeta. That property is declared above, so it is already
   * assigned when this one is built.
   */
  internal val `lambda$1961232136`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      1961232136, false) { Tarjeta(null, `lambda$-1097655305`) }

  internal val `lambda$1804583278`: @Composable () -> Unit = b.b(
      1804583278, false) { u0.b("Docentes", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  internal val `lambda$1546241739`: @Composable () -> Unit = b.b(
      1546241739, false) { u0.b("Buscar por nombre o matrícula", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  internal val `lambda$1632464401`: @Composable () -> Unit = b.b(
      1632464401, false) { u0.b("Contraseña temporal", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  internal val `lambda$1461862725`: @Composable () -> Unit = b.b(
      1461862725, false) { u0.b("Alumnos", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  /**
   * Box aligns its content by b1, taken from androidx.compose.ui.b.a_4.d(). Outlined icon h gets
   * 56.0F, well above the 16.0F to 20.0F used elsewhere. Its last argument is b0.a.a().n() instead
   * of the usual 0L.
   */
  internal val `lambda$1457078279`: @Composable () -> Unit = b.b(
      1457078279, false) { val b1 = androidx.compose.ui.b.a_4.d()
    Box(contentAlignment = b1) {
      val a3 = h.a(a.b.a)
      val n1 = b0.a.a().n()
      x.b(a3, null, l0.k(g.f_2, d.d(56.0F)), n1)
    }
  }

  internal val `lambda$1420870816`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      1420870816, false) { val f1 = b0.a.d().n()
    u0.b("Validaciones de hoy", d0.j(g.f_2, 0.0F, d.d(4.0F), 0.0F, 0.0F), 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, f1) }

  internal val `lambda$531763356`: @Composable i0.() -> Unit = b.b(
      531763356, false) { u0.b("Listo", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  /**
   * Wraps the "no linked students" empty state, lambda$-191411845, which is declared above.
   */
  internal val `lambda$126467210`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      126467210, false) { Tarjeta(null, `lambda$-191411845`) }

  internal val `lambda$2026103320`: @Composable u.() -> Unit = b.b(
      2026103320, false) { Vacio(n.a(a.b.a), "Nadie ha registrado entrada hoy", null) }

  /**
   * Wraps lambda$2026103320, declared just above, for a day on which nobody has registered entry.
   */
  internal val `lambda$790023465`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      790023465, false) { Tarjeta(null, `lambda$2026103320`) }

  internal val `lambda$-2120498454`: @Composable u.() -> Unit = b.b(
      -2120498454, false) { Vacio(p.a(a.b.a), "Sin resultados", null) }

  /**
   * Wraps the "Sin resultados" empty state, lambda$-2120498454, declared just above it.
   */
  internal val `lambda$2114580411`: @Composable androidx.compose.foundation.lazy.b.() -> Unit = b.b(
      2114580411, false) { Tarjeta(null, `lambda$-2120498454`) }

  /**
   * Takes its title from R.string.sin_descargar and passes null for the second line.
   */
  internal val `lambda$2102550045`: @Composable u.() -> Unit = b.b(
      2102550045, false) { Vacio(p.a(a.b.a), androidx.compose.ui.res.b.b(R.string.sin_descargar), null) }

  internal val `lambda$2048413225`: @Composable i0.() -> Unit = b.b(
      2048413225, false) { u0.b("Restablecer", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }

  /**
   * This cancel text comes from R.string.cancelar, while the person form's cancel text is the
   * literal "Cancelar".
   */
  internal val `lambda$260543403`: @Composable i0.() -> Unit = b.b(
      260543403, false) { u0.b(androidx.compose.ui.res.b.b(R.string.cancelar), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null) }
}
