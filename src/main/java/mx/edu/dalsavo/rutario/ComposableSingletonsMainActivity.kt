/*
 * Holds the two content lambdas for the main screen as singleton fields, each built once through
 * b.b with a fixed key. The outer one shows RutarioRaiz inside RutarioTheme.
 */
package mx.edu.dalsavo.rutario

import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b

import mx.edu.dalsavo.rutario.ui.RutarioRaiz
import mx.edu.dalsavo.rutario.ui.theme.RutarioTheme

object `ComposableSingletons$MainActivityKt` {
  internal val `lambda$278865853`: Function2<g, Int, Unit> =
      b.b(278865853, false) { `$composer`: g, `$changed`: Int ->
        h.d(`$composer`, "C15@506L13:MainActivity.kt#tm1510")
        val `$dirty`: Int = `$changed`
        // This reads as ($dirty and 3) != 2, so a $changed of 2 gives false and runs the else
        // branch, while 0, 1 or 3 give true.
        if (`$composer`.D((`$dirty` and 3 != 2), `$dirty` and 1)) {
          if (h.c()) {
            h.h(278865853, `$dirty`, -1,
                "mx.edu.dalsavo.rutario.ComposableSingletons\$MainActivityKt.lambda\$278865853.<anonymous> (MainActivity.kt:15)")
          }
          RutarioRaiz(`$composer`, 0)
          if (h.c()) {
            h.g()
          }
        } else {
          `$composer`.A()
        }
      } as Function2<g, Int, Unit>

  /**
   * This is declared after lambda$278865853 because object fields start in declaration order, and
   * this initialiser reads that field.
   */
  internal val `lambda$_843742098`: Function2<g, Int, Unit> =
      b.b(-843742098, false) { `$composer`: g, `$changed`: Int ->
        h.d(`$composer`, "C14@475L58:MainActivity.kt#tm1510")
        val `$dirty`: Int = `$changed`
        if (`$composer`.D((`$dirty` and 3 != 2), `$dirty` and 1)) {
          if (h.c()) {
            h.h(-843742098, `$dirty`, -1,
                "mx.edu.dalsavo.rutario.ComposableSingletons\$MainActivityKt.lambda\$-843742098.<anonymous> (MainActivity.kt:14)")
          }
          RutarioTheme(false, `lambda$278865853`, `$composer`, 48, 1)
          if (h.c()) {
            h.g()
          }
        } else {
          `$composer`.A()
        }
      } as Function2<g, Int, Unit>
}
