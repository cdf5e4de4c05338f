/*
 * Holds an owner, yet its pause-or-dispose callback has an empty body, so neither event triggers
 * any work.
 */
package mx.edu.dalsavo.rutario.ui.captura

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class PantallaCapturaOnPauseOrDispose(
  private val owner: LifecycleResumePauseEffectScope
) : LifecyclePauseOrDisposeEffectResult {

  // Nothing to release when the screen pauses or leaves composition
  override fun runPauseOrOnDisposeEffect() {
  }
}
