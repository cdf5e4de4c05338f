/*
 * Supplies a pause-or-dispose callback that does no work when it is invoked.
 */
package mx.edu.dalsavo.rutario.ui

import androidx.lifecycle.compose.c
import androidx.lifecycle.compose.e

class PauseOrDisposeEffect(
    private val outer : e
) : c {
    override fun runPauseOrOnDisposeEffect() {
        // Nothing to release when the screen pauses or leaves composition.
    }
}
