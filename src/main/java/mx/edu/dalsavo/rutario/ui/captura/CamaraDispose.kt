/*
 * Disposal hook given a scope and a context; dispose runs one call chain on the context and
 * swallows anything it throws.
 */
package mx.edu.dalsavo.rutario.ui.captura

import android.content.Context
import androidx.camera.lifecycle.a
import androidx.compose.runtime.m
import androidx.compose.runtime.o

class CamaraDispose(
  private val scope: o,
  private val ctx: Context
) : m {

  // Unbinds every camera use case; failures are ignored
  override fun dispose() {
    runCatching { a.b.a(ctx).get().c() }
  }
}
