/*
 * Tests of the home screen of a user who registers, through MainActivity against the stub server:
 * today, the week and the practice; a refused mark under "No enviados"; undoing the last mark; and
 * the cached data when the server cannot be reached.
 */
package mx.edu.dalsavo.rutario.ui.inicio

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mx.edu.dalsavo.rutario.dominio.Tipo
import mx.edu.dalsavo.rutario.ui.ConAlumno
import mx.edu.dalsavo.rutario.ui.comun.fmtActualizado
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
class InicioTest : ConAlumno() {
    private val usuarioId get() = contenedor.store.actual!!.usuario.id
    private val vm get() = ViewModelProvider(rule.activity)["registros-$usuarioId", RegistrosVM::class.java]

    /** Jala la pantalla hacia abajo para refrescar, y espera a que termine. */
    private fun jalar() {
        rule.onRoot().performTouchInput { swipeDown(startY = height * 0.3f, endY = height * 0.9f) }
        esperar { !vm.refrescando.value }
    }

    @Test
    fun muestraElDiaLaSemanaYLaPracticaYSeRefrescaAlJalar() {
        entrar()
        listOf(
            "Hola, Ana", "Aún no registras tu entrada de hoy", "Registrar entrada", "Esta semana",
            "Lun", "Mar", "Mié", "Jue", "Vie", "Mi práctica", "Estadías", "Av. Juárez 120, Centro",
            "Lun 08:00–14:00 · Mar 08:00–14:00 · Mié 08:00–14:00 · Jue 08:00–14:00 · Vie 08:00–14:00",
        ).forEach { assertTrue(it, hay(it)) }
        assertFalse(hay("Sin conexión", parte = true))

        val jornadas = { servidor.peticiones.count { it == "GET /api/registros/jornadas/$usuarioId" } }
        val antes = jornadas()
        jalar()
        assertEquals(antes + 1, jornadas())
    }

    @Test
    fun unaMarcaQueElServidorRechazaQuedaEnNoEnviadosYSeDescarta() {
        entrar()
        encolar(Tipo.SALIDA)
        contenedor.sync.enviarAhora()
        correrEnvio()
        esperarTexto("No enviado: No hay una entrada abierta para registrar la salida.")
        assertTrue(hay("No enviados"))

        rule.onNodeWithText("Descartar").performScrollTo().performClick()
        // Los cuatro hilos de la base siguen ocupados cuando el diálogo ya se cerró: el descarte
        // espera su turno y no se pierde.
        val soltar = CountDownLatch(1)
        repeat(4) { contenedor.db.queryExecutor.execute { soltar.await() } }
        rule.onNode(hasText("Descartar") and hasAnyAncestor(isDialog())).performClick()
        esperar { !hay("¿Descartar el registro?") }
        soltar.countDown()
        esperar { !hay("No enviados") }
        assertTrue(runBlocking { contenedor.db.registros().observar(usuarioId).first() }.isEmpty())
    }

    @Test
    fun laUltimaMarcaSeDeshaceDentroDeLaVentana() {
        entrar()
        encolar(Tipo.ENTRADA)
        contenedor.sync.enviarAhora()
        correrEnvio()
        esperarTexto("Puedes deshacer la entrada durante", parte = true)

        rule.onNodeWithText("Deshacer").performScrollTo().performClick()
        esperarTexto("Registro deshecho")
        esperarTexto("Aún no registras tu entrada de hoy")
        assertTrue(servidor.peticiones.any { it.startsWith("DELETE /api/registros/") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sinServidorNiRedMuestraElAvisoYLoGuardadoConSuHora() {
        entrar()
        // La siguiente prueba lo vuelve a iniciar al reiniciarlo.
        servidor.detener()
        red(false)
        val sinConexion = "Sin conexión. Tus registros se guardan y se envían al volver la red."
        esperarTexto(sinConexion)
        // La franja lleva en su borde izquierdo una línea del color de su texto, sobre su relleno.
        val franja = rule.onNode(hasAnyChild(hasText(sinConexion))).captureToImage().asAndroidBitmap()
        val y = franja.height / 2
        assertNotEquals(franja.getPixel(franja.width - 2, y), franja.getPixel(1, y))
        jalar()
        listOf("Taller Mecánico del Centro", "Esta semana", "Registrar entrada").forEach { assertTrue(it, hay(it)) }
        val guardado = runBlocking { contenedor.db.cache().obtener("practica-$usuarioId") }!!
        assertTrue(hay("Actualizado " + fmtActualizado(guardado.actualizadoEn)))
    }
}
