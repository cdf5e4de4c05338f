/*
 * Disposal hook given a scope and a context; dispose runs one call chain on the context and
 * swallows anything it throws.
 */
package mx.edu.dalsavo.rutario.ui.captura

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class CamaraDispose(
  private val scope: DisposableEffectScope,
  private val context: Context
) : DisposableEffectResult {

  // Unbinds every camera use case; failures are ignored
  override fun dispose() {
    runCatching { ProcessCameraProvider.getInstance(context).get().unbindAll() }
  }
}
