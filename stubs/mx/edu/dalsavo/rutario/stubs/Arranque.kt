/*
 * Stand-in for a phone, for the README's start command: starts the backend stand-in, opens
 * MainActivity under Robolectric (the host) pointed at it, prints what the screen shows and saves a
 * screenshot PNG (target/pantalla.png of the app module). Not a test: surefire runs it only when
 * asked by name.
 */
package mx.edu.dalsavo.rutario.stubs

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import mx.edu.dalsavo.rutario.ConServidor
import mx.edu.dalsavo.rutario.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Arranque : ConServidor() {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun abrir() {
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Entrar")).fetchSemanticsNodes().isNotEmpty() }
        println("Servidor de prueba en ${servidor.url}")
        println("La pantalla muestra:")
        mostrar(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode(), "  ")
        val png = File("target/pantalla.png").absoluteFile
        png.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Captura: $png")
    }

    private fun mostrar(n: SemanticsNode, sangria: String) {
        val textos = listOfNotNull(
            n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            n.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() },
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
        )
        val boton = if (n.config.getOrNull(SemanticsProperties.Role) != null) " [${n.config[SemanticsProperties.Role]}]" else ""
        if (textos.isNotEmpty()) println(sangria + textos.joinToString(" · ") + boton)
        n.children.forEach { mostrar(it, sangria) }
    }
}
