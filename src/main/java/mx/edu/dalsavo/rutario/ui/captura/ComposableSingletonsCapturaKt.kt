/*
 * Holds the capture screen's composable bodies as singletons, each built once through b.b from the
 * integer in its property name and a false flag. Three-argument bodies get a scope they never
 * read, the composer and a change mask; two-argument bodies get only the composer and mask. Each
 * body tests the mask, then either makes its calls or calls composer.A.
 */
package mx.edu.dalsavo.rutario.ui.captura

import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.l0
import androidx.compose.foundation.layout.m0
import androidx.compose.material.icons.a
import androidx.compose.material.icons.outlined.b0
import androidx.compose.material.icons.outlined.c0
import androidx.compose.material.icons.outlined.e
import androidx.compose.material.icons.outlined.f
import androidx.compose.material3.u0
import androidx.compose.material3.x
import androidx.compose.runtime.g
import androidx.compose.runtime.internal.b
import androidx.compose.ui.g as Modifier
import androidx.compose.ui.res.b as res
import androidx.compose.ui.unit.d as dp

import mx.edu.dalsavo.rutario.R

object ComposableSingletonsCapturaKt {

  // Each body runs only when the composer asks for it, otherwise the group is skipped
  internal val lambda217295725: (i0, g, Int) -> Unit = b.b(217295725, false) { scope: i0, composer: g, changed: Int ->
    if (composer.D((changed and 0x11) != 16, changed and 1)) {
      // Three calls in order: the c0 vector with 18 dp, a 6 dp value, then the repetir string.
      x.b(c0.a(a.b.a), null, l0.k(Modifier.f, dp.d(18f)), 0L, composer, 432, 8)
      m0.a(l0.o(Modifier.f, dp.d(6f)), composer, 6)
      u0.b(res.b(R.string.repetir, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
    } else {
      composer.A()
    }
  } as (i0, g, Int) -> Unit

  /**
   * Same mask test; this body passes only the cancelar string.
   */
  internal val lambdaMinus48824790: (i0, g, Int) -> Unit = b.b(-48824790, false) { scope: i0, composer: g, changed: Int ->
    if (composer.D((changed and 0x11) != 16, changed and 1)) {
      u0.b(res.b(R.string.cancelar, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
    } else {
      composer.A()
    }
  } as (i0, g, Int) -> Unit

  internal val lambda2075267044: (g, Int) -> Unit = b.b(2075267044, false) { composer: g, changed: Int ->
    if (composer.D((changed and 3) != 2, changed and 1)) {
      // Passes the e vector, the tomar_foto string and a 34 dp value.
      x.b(e.a(a.b.a), res.b(R.string.tomar_foto, composer, 0), l0.k(Modifier.f, dp.d(34f)), 0L, composer, 384, 8)
    } else {
      composer.A()
    }
  } as (g, Int) -> Unit

  internal val lambdaMinus399317563: (g, Int) -> Unit = b.b(-399317563, false) { composer: g, changed: Int ->
    if (composer.D((changed and 3) != 2, changed and 1)) {
      // Passes null where the tomar_foto body passes its 34 dp value.
      x.b(f.a(a.b.a), res.b(R.string.cambiar_camara, composer, 0), null, 0L, composer, 0, 12)
    } else {
      composer.A()
    }
  } as (g, Int) -> Unit

  internal val lambda1138499648: (i0, g, Int) -> Unit = b.b(1138499648, false) { scope: i0, composer: g, changed: Int ->
    if (composer.D((changed and 0x11) != 16, changed and 1)) {
      // Same shape as the cambiar_camara call, with the b0 vector and the ver_en_mapa string.
      x.b(b0.a(a.b.a), res.b(R.string.ver_en_mapa, composer, 0), null, 0L, composer, 0, 12)
    } else {
      composer.A()
    }
  } as (i0, g, Int) -> Unit

  internal val lambda855326391: (i0, g, Int) -> Unit = b.b(855326391, false) { scope: i0, composer: g, changed: Int ->
    if (composer.D((changed and 0x11) != 16, changed and 1)) {
      // Same long default argument list as the cancelar body, with reintentar.
      u0.b(res.b(R.string.reintentar, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
    } else {
      composer.A()
    }
  } as (i0, g, Int) -> Unit

  internal val lambdaMinus1541026589: (i0, g, Int) -> Unit = b.b(-1541026589, false) { scope: i0, composer: g, changed: Int ->
    if (composer.D((changed and 0x11) != 16, changed and 1)) {
      // Passes dar_permiso the same way.
      u0.b(res.b(R.string.dar_permiso, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
    } else {
      composer.A()
    }
  } as (i0, g, Int) -> Unit

  internal val lambdaMinus1976094810: (i0, g, Int) -> Unit = b.b(-1976094810, false) { scope: i0, composer: g, changed: Int ->
    if (composer.D((changed and 0x11) != 16, changed and 1)) {
      // Mirrors the dar_permiso body with abrir_ajustes.
      u0.b(res.b(R.string.abrir_ajustes, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142)
    } else {
      composer.A()
    }
  } as (i0, g, Int) -> Unit
}
