/*
 * Tests of the app's HTTP stack (crearHttp/crearApi with TokenInterceptor and RenovadorToken, as
 * the container builds it) and of the session store, against the stub server.
 */
package mx.edu.dalsavo.rutario.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import mx.edu.dalsavo.rutario.ConServidor
import mx.edu.dalsavo.rutario.RutarioApp
import mx.edu.dalsavo.rutario.data.remote.ErrorApi
import mx.edu.dalsavo.rutario.data.remote.LoginReq
import mx.edu.dalsavo.rutario.data.remote.crearApi
import mx.edu.dalsavo.rutario.data.remote.crearHttp
import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.data.remote.mensajeUsuario
import mx.edu.dalsavo.rutario.data.sesion.SesionStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RedTest : ConServidor() {
    private val c = ApplicationProvider.getApplicationContext<RutarioApp>().contenedor
    /**
     * Counts the refresh requests in the stub server's log, which is reset for each test. The
     * tests use it to prove exactly one renewal.
     */
    private val renovaciones get() = servidor.peticiones.count { it == "POST /api/auth/refresh" }

    private fun alumna() = runBlocking { c.cuenta.iniciarSesion("20230001", "alumno123") }

    @Test
    fun entrarGuardaLaSesion_queSobreviveAlReinicio_yGuardaElTokenRotado() = runBlocking {
        alumna()
        val s = c.store.actual!!
        assertEquals("20230001", s.identificador)
        assertEquals("Ana María López", s.usuario.nombreCompleto)
        // A second SesionStore reads what the first one saved, and its session must equal the one
        // in memory.
        val otroArranque = SesionStore(ApplicationProvider.getApplicationContext(), c.json, c.alcance)
        otroArranque.esperar()
        assertEquals(s, otroArranque.actual)

        llamar(c.json) { c.api.yo() }
        val rotado = c.store.actual!!.refresh
        // After one API call, the refresh token saved at sign-in is expected to have been
        // replaced.
        assertNotEquals(s.refresh, rotado)
        // Solo el token rotado renueva (el anterior ya se gastó): la sesión sigue vigente.
        servidor.vidaTokenMs = 0
        // With a token life of 0, the call may still fail after renewing, so ErrorApi is ignored.
        // Only the renewal count, the session state and the new access token are checked.
        try { llamar(c.json) { c.api.carreras() } } catch (_: ErrorApi) {}
        assertEquals(1, renovaciones)
        assertFalse(c.store.actual!!.expirada)
        assertNotEquals(s.access, c.store.actual!!.access)
    }

    @Test
    fun unTokenVencidoSeRenuevaUnaSolaVezAunqueFallenVariasLlamadasJuntas() = runBlocking {
        // A token life of 2 s and a sleep of 2.1 s make the access token expire before four calls
        // start together on IO threads. All four must get data from a single refresh.
        servidor.vidaTokenMs = 2_000
        alumna()
        val viejo = c.store.actual!!.access
        Thread.sleep(2_100)
        val respuestas = (1..4).map { async(Dispatchers.IO) { llamar(c.json) { c.api.carreras() } } }.awaitAll()
        assertTrue(respuestas.all { it.isNotEmpty() })
        assertEquals(1, renovaciones)
        assertNotEquals(viejo, c.store.actual!!.access)
        assertEquals(false, c.store.actual!!.expirada)
    }

    @Test
    fun unaRenovacionRechazadaVenceLaSesionYNoSeReintenta() = runBlocking {
        alumna()
        // With the sessions revoked, the refresh itself is refused. Both calls end in 401, and the
        // count of 1 shows that the second call does not try to renew again once the session is
        // expirada.
        servidor.revocarSesiones()
        servidor.vidaTokenMs = 0
        repeat(2) {
            try {
                llamar(c.json) { c.api.carreras() }
                fail()
            } catch (e: ErrorApi) {
                assertEquals(401, e.codigo)
            }
        }
        assertTrue(c.store.actual!!.expirada)
        assertEquals(1, renovaciones)
    }

    @Test
    fun elUsuarioVeElMensajeDelServidorOElDeSinConexion() = runBlocking {
        // A wrong password: the text the user sees is the message the server sent.
        val rechazo = runCatching { c.cuenta.iniciarSesion("20230001", "otra") }.exceptionOrNull()!!
        assertEquals("Usuario o contraseña incorrectos.", rechazo.mensajeUsuario())

        val url = System.getProperty("rutario.api")
        // Nothing is expected to listen on port 9 locally. The property is changed only while this
        // API is built, and finally puts it back so later code still reaches the stub server.
        System.setProperty("rutario.api", "http://127.0.0.1:9/api/")
        val sinServidor = try { crearApi(crearHttp(c.store, c.json), c.json) } finally { System.setProperty("rutario.api", url) }
        val caida = runCatching { llamar(c.json) { sinServidor.login(LoginReq("20230001", "alumno123")) } }.exceptionOrNull()!!
        // A connection failure comes out as an IOException, and mensajeUsuario turns it into the
        // no-connection text.
        assertTrue(caida is IOException)
        assertEquals("Sin conexión. Revisa tu internet e intenta de nuevo.", caida.mensajeUsuario())
    }
}
