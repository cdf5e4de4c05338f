/*
 * Tests of the local queue, its sending, undo, sign-out and the cache, against the stub server.
 */
package mx.edu.dalsavo.rutario.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import java.io.File
import java.io.IOException
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mx.edu.dalsavo.rutario.ConServidor
import mx.edu.dalsavo.rutario.RutarioApp
import mx.edu.dalsavo.rutario.data.local.Estado
import mx.edu.dalsavo.rutario.data.local.RegistroLocal
import mx.edu.dalsavo.rutario.data.remote.ErrorApi
import mx.edu.dalsavo.rutario.data.sesion.SesionStore
import mx.edu.dalsavo.rutario.dominio.EstadoMarca
import mx.edu.dalsavo.rutario.dominio.Tipo
import mx.edu.dalsavo.rutario.sync.Enviador
import mx.edu.dalsavo.rutario.sync.SyncWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * ConServidor's constructor resets the stub server and WorkManager before each test, so every test
 * starts from the seed data.
 */
@RunWith(AndroidJUnit4::class)
class DatosTest : ConServidor() {
    private val app = ApplicationProvider.getApplicationContext<RutarioApp>()
    private val c = app.contenedor
    private val dao = c.db.registros()
    /**
     * This is a getter, so it reads the session on each use. Using it before alumna(), or after
     * sign-out, fails on the !!.
     */
    private val id get() = c.store.actual!!.usuario.id

    /**
     * Signs in as the seed student 20230001 through the account layer. The rest of the tests rely
     * on c.store.actual being set afterwards.
     */
    private fun alumna() = runBlocking { c.cuenta.iniciarSesion("20230001", "alumno123") }

    /** Encola una marca con foto y devuelve su fila. */
    private fun marcar(tipo: Tipo, momento: Instant = Instant.now()): RegistroLocal = runBlocking {
        // The photo is a three-byte file in filesDir, not a decodable image. The tests only check
        // whether the file still exists after sending or undo.
        val foto = File.createTempFile("foto", ".jpg", app.filesDir).apply { writeBytes(byteArrayOf(1, 2, 3)) }
        c.registros.registrar(id, tipo, momento, foto, 19.43, -99.13, 8f, false)
        // registrar gives back nothing that is used here, so the new row is found as the user's
        // row with the largest creadoEn.
        dao.observar(id).first().maxBy { it.creadoEn }
    }

    /**
     * Calls SyncWorker.doWork directly, with no WorkManager scheduling or constraints, so its
     * Result can be compared.
     */
    private fun trabajo() = runBlocking { TestListenableWorkerBuilder<SyncWorker>(app).build().doWork() }

    @Test
    fun laColaSeEnvia_laAceptadaGuardaSuIdYLaRechazadaElMotivoDelServidor() = runBlocking {
        alumna()
        // The exit is queued before the entry. The server is expected to accept the entry and
        // reject the exit, and the run still ends as LISTO.
        val salida = marcar(Tipo.SALIDA)
        val entrada = marcar(Tipo.ENTRADA)
        assertEquals(Enviador.Resultado.LISTO, c.enviador.enviarPendientes())
        val enviada = dao.obtener(entrada.uuid)!!
        assertEquals(Estado.ENVIADO, enviada.estado)
        assertNotNull(enviada.servidorId)
        // Once the server has accepted a mark, its local photo is expected to be deleted.
        assertFalse(File(entrada.fotoPath!!).exists())
        // La salida llegó antes que la entrada: el servidor no tenía entrada abierta.
        val rechazada = dao.obtener(salida.uuid)!!
        assertEquals(Estado.RECHAZADO, rechazada.estado)
        assertEquals("No hay una entrada abierta para registrar la salida.", rechazada.motivo)
        // Sent rows and rejected rows both no longer count as pending.
        assertEquals(0, dao.pendientes(id))
    }

    @Test
    fun sinRedLaMarcaVuelveALaColaYSeReintenta_yUnaSesionVencidaDetieneElEnvio() = runBlocking {
        alumna()
        val m = marcar(Tipo.ENTRADA)
        // With the server stopped, the upload fails at the network level. The worker is expected
        // to ask for a retry, keep the row PENDIENTE and count one attempt.
        servidor.detener()
        assertEquals(ListenableWorker.Result.retry(), trabajo())
        assertEquals(Estado.PENDIENTE, dao.obtener(m.uuid)!!.estado)
        assertEquals(1, dao.obtener(m.uuid)!!.intentos)

        servidor.iniciar()
        servidor.revocarSesiones()
        servidor.vidaTokenMs = 0
        // The sessions are revoked and the token life is 0, so renewal fails and the session
        // becomes expirada. The worker then returns success instead of retry, and the row stays
        // PENDIENTE until a new sign-in.
        assertEquals(ListenableWorker.Result.success(), trabajo())
        assertEquals(Estado.PENDIENTE, dao.obtener(m.uuid)!!.estado)
        assertTrue(c.store.actual!!.expirada)
        // While the session is expired, a direct send stops at once.
        assertEquals(Enviador.Resultado.DETENIDO, c.enviador.enviarPendientes())
    }

    @Test
    fun deshacerBorraAquiLoNoEnviadoYEnElServidorLoEnviadoDentroDeLaVentana() = runBlocking {
        alumna()
        val local = marcar(Tipo.ENTRADA)
        // deshacer takes the Marca from marcas(), not the RegistroLocal row, so it is looked up by
        // uuid. An unsent mark is expected to lose both its row and its photo.
        c.registros.deshacer(id, c.registros.marcas(id).first().single { it.uuid == local.uuid })
        assertNull(dao.obtener(local.uuid))
        assertFalse(File(local.fotoPath!!).exists())

        // Backdated one minute past Config.VENTANA_DESHACER, so its undo window has already
        // closed.
        val fuera = marcar(Tipo.ENTRADA, Instant.now() - Config_VENTANA - Duration.ofMinutes(1))
        val dentro = marcar(Tipo.SALIDA)
        // Both marks must be sent first, so each has a servidorId and undoing them goes through
        // the server.
        c.enviador.enviarPendientes()
        val marcas = c.registros.marcas(id).first()
        val vieja = marcas.single { it.uuid == fuera.uuid }
        // If nothing is thrown, or an exception of another type, the cast itself fails the test.
        val error = runCatching { c.registros.deshacer(id, vieja) }.exceptionOrNull() as ErrorApi
        assertEquals("Ya pasó el tiempo para deshacer esta marca.", error.message)
        assertEquals(EstadoMarca.ENVIADO, c.registros.marcas(id).first().single { it.uuid == fuera.uuid }.estado)

        val reciente = marcas.single { it.uuid == dentro.uuid }
        c.registros.deshacer(id, reciente)
        // servidor.peticiones logs each request as method plus path. This checks that the DELETE
        // used the mark's server id.
        assertTrue("DELETE /api/registros/${reciente.servidorId}" in servidor.peticiones)
        // After the list is pulled again from the server, the deleted mark must be gone.
        c.registros.refrescar(id)
        assertTrue(c.registros.marcas(id).first().none { it.servidorId == reciente.servidorId })
    }

    @Test
    fun cerrarSesionSeNiegaConMarcasSinEnviar_yAlSalirBorraLoDelUsuario() = runBlocking {
        alumna()
        c.registros.refrescar(id)
        val m = marcar(Tipo.ENTRADA)
        // Kept before sign-out, because the id getter fails once store.actual is null.
        val yo = id
        // With one unsent mark, cerrarSesion throws HayPendientes with cuantos = 1, and the
        // session is kept.
        assertEquals(1, (runCatching { c.cuenta.cerrarSesion() }.exceptionOrNull() as HayPendientes).cuantos)
        assertNotNull(c.store.actual)

        c.enviador.enviarPendientes()
        // After the queue has been sent, sign-out goes ahead. It is expected to post logout and
        // remove the user's rows, the jornadas-<id> cache entry and the photo.
        c.cuenta.cerrarSesion()
        assertNull(c.store.actual)
        assertTrue("POST /api/auth/logout" in servidor.peticiones)
        assertTrue(dao.observar(yo).first().isEmpty())
        assertNull(c.db.cache().obtener("jornadas-$yo"))
        assertFalse(File(m.fotoPath!!).exists())
        // A new SesionStore over the same app acts as a restart. After esperar it must hold no
        // session.
        val otroArranque = SesionStore(app, c.json, c.alcance)
        otroArranque.esperar()
        assertNull(otroArranque.actual)
    }

    @Test
    fun sinServidorLasListasSalenDeLaCacheConSuHora() = runBlocking {
        alumna()
        // Taken before the first refrescar, so the cache's timestamp must be at or after it.
        val antes = System.currentTimeMillis()
        c.registros.refrescar(id)
        servidor.detener()
        // With the server down, refrescar throws the IOException, yet the practica and jornadas
        // flows still give the data cached by the earlier call.
        assertTrue(runCatching { c.registros.refrescar(id) }.exceptionOrNull() is IOException)
        val practica = c.registros.practica(id).first()
        assertEquals("Taller Mecánico del Centro", practica.datos!!.empresa!!.nombre)
        assertTrue(practica.actualizadoEn!! >= antes)
        assertTrue(c.registros.jornadas(id).first().any { it.completa })
    }

    private companion object {
        val Config_VENTANA: Duration = mx.edu.dalsavo.rutario.Config.VENTANA_DESHACER
    }
}
