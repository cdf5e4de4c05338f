/*
 * Tests of the rules the home and history screens rest on: jornadas built from marks, the mark
 * that can still be undone, and the totals of a list of jornadas.
 */
package mx.edu.dalsavo.rutario.dominio

import java.time.Instant
import java.time.LocalDate
import mx.edu.dalsavo.rutario.ui.comun.totales
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class JornadasTest {
    private fun marca(tipo: Tipo, utc: String, estado: EstadoMarca = EstadoMarca.ENVIADO) =
        Marca(tipo, Instant.parse(utc), estado)

    @Test
    fun unaJornadaPorDiaEnLaZonaDeLaApp() {
        val entrada = marca(Tipo.ENTRADA, "2026-03-02T14:00:00Z")
        val salida = marca(Tipo.SALIDA, "2026-03-02T20:30:00Z", EstadoMarca.PENDIENTE)
        val js = Jornadas.calcular(
            listOf(
                salida,
                marca(Tipo.SALIDA, "2026-03-02T13:00:00Z"), // antes de la entrada
                entrada,
                marca(Tipo.ENTRADA, "2026-03-02T15:00:00Z"),
                marca(Tipo.ENTRADA, "2026-03-03T14:00:00Z", EstadoMarca.RECHAZADO),
                marca(Tipo.SALIDA, "2026-03-04T03:00:00Z"), // 21:00 del día 3 en Config.ZONA
            ),
        )
        assertEquals(listOf(LocalDate.of(2026, 3, 3), LocalDate.of(2026, 3, 2)), js.map { it.fecha })
        val (dia3, dia2) = js
        assertEquals(listOf(entrada, salida, true, 6.5, true), listOf(dia2.entrada, dia2.salida, dia2.completa, dia2.horas, dia2.pendiente))
        assertEquals(listOf(null, false, 0.0, false), listOf(dia3.entrada, dia3.completa, dia3.horas, dia3.pendiente))
    }

    @Test
    fun laUltimaMarcaSeDeshaceSoloDentroDeLaVentana() {
        val ultima = marca(Tipo.SALIDA, "2026-03-02T20:00:00Z")
        val marcas = listOf(
            marca(Tipo.ENTRADA, "2026-03-02T14:00:00Z"), ultima,
            marca(Tipo.ENTRADA, "2026-03-02T20:01:00Z", EstadoMarca.RECHAZADO),
        )
        assertEquals(ultima to 60_000L, Jornadas.deshacible(marcas, Instant.parse("2026-03-02T20:04:00Z")))
        assertNull(Jornadas.deshacible(marcas, Instant.parse("2026-03-02T20:05:00Z")))
        assertNull(Jornadas.deshacible(emptyList(), Instant.parse("2026-03-02T20:04:00Z")))
    }

    @Test
    fun losTotalesCuentanHorasDeDiasCompletosYNoCuentanHoyComoFalta() {
        val js = Jornadas.calcular(
            listOf(
                marca(Tipo.ENTRADA, "2026-03-02T14:00:00Z"), marca(Tipo.SALIDA, "2026-03-02T20:15:00Z"),
                marca(Tipo.ENTRADA, "2026-03-03T14:00:00Z"),
                marca(Tipo.ENTRADA, "2026-03-04T14:00:00Z"),
            ),
        )
        val t = totales(js, Instant.parse("2026-03-04T18:00:00Z"))
        assertEquals(listOf(6.25, 1, 1), listOf(t.horas, t.diasCompletos, t.diasPendientes))
    }
}
