/*
 * Supplies a pause-or-dispose callback that does no work when it is invoked.
 */
package mx.edu.dalsavo.rutario.ui

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class PauseOrDisposeEffect(
    private val outer : LifecycleResumePauseEffectScope
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        // Nothing to release when the screen pauses or leaves composition.
    }
}
