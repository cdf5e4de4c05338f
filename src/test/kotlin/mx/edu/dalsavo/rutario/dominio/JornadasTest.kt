/*
 * Unit tests of Jornadas.calcular and Jornadas.deshacible on hand-built Marca lists, with no
 * server and no Android. The tests expect calcular to group marks by local day, leave out rejected
 * ones, count hours only for a closed entry/exit pair, and list days newest first. They expect
 * deshacible to pick the latest mark that was not rejected and return the time left in its undo
 * window.
 */
package mx.edu.dalsavo.rutario.dominio

import java.time.Instant
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class JornadasTest {
    // Config.ZONA es America/Mexico_City (UTC-6, sin horario de verano).
    private fun m(tipo: Tipo, hora: String, estado: EstadoMarca = EstadoMarca.ENVIADO) =
        Marca(tipo, Instant.parse(hora), estado)

    @Test fun oneJornadaPerLocalDayWithHoursOnlyWhenComplete() {
        val js = Jornadas.calcular(listOf(
            m(Tipo.SALIDA, "2026-03-03T20:30:00Z"),
            m(Tipo.ENTRADA, "2026-03-03T14:00:00Z"),
            m(Tipo.ENTRADA, "2026-03-04T05:30:00Z"), // 23:30 del día 3 en México: mismo día
            m(Tipo.ENTRADA, "2026-03-05T14:00:00Z", EstadoMarca.PENDIENTE),
            m(Tipo.ENTRADA, "2026-03-06T14:00:00Z", EstadoMarca.RECHAZADO),
        ))
        // Day 6 has only a RECHAZADO mark, so it is expected to be missing. Day 5 has only a
        // pending entry but still appears, and it comes before day 3.
        assertEquals(listOf(LocalDate.of(2026, 3, 5), LocalDate.of(2026, 3, 3)), js.map { it.fecha })
        val (hoy, dia3) = js
        assertTrue(dia3.completa)
        // The entry at 14:00Z and the exit at 20:30Z give 6.5 h. The 05:30Z entry on the 4th is on
        // the 3rd in local time, but it does not replace the earlier entry, as the next line
        // checks.
        assertEquals(6.5, dia3.horas, 1e-9)
        assertEquals(Instant.parse("2026-03-03T14:00:00Z"), dia3.entrada!!.momento)
        assertFalse(dia3.pendiente)
        assertFalse(hoy.completa)
        assertEquals(0.0, hoy.horas, 0.0)
        // A day whose only mark is still PENDIENTE has 0 hours and is flagged pendiente.
        assertTrue(hoy.pendiente)
    }

    @Test fun anExitBeforeTheEntryDoesNotCloseTheDay() {
        // The exit at 13:00Z comes before the entry at 14:00Z, so it cannot close the day.
        val j = Jornadas.calcular(listOf(m(Tipo.SALIDA, "2026-03-03T13:00:00Z"), m(Tipo.ENTRADA, "2026-03-03T14:00:00Z"))).single()
        assertNull(j.salida)
        assertFalse(j.completa)
    }

    @Test fun onlyTheLastMarkInsideTheWindowCanBeUndone() {
        val entrada = m(Tipo.ENTRADA, "2026-03-03T14:00:00Z")
        val salida = m(Tipo.SALIDA, "2026-03-03T20:00:00Z")
        // Here now is 2 minutes after the 20:00 exit. A remainder of 3 * 60_000 ms means a window
        // of 5 minutes, counted from the mark's time.
        val (marca, restante) = Jornadas.deshacible(listOf(salida, entrada), Instant.parse("2026-03-03T20:02:00Z"))!!
        assertEquals(salida, marca)
        assertEquals(3 * 60_000L, restante)
        // At 20:05 the 5-minute window has run out for the exit, so nothing can be undone. The
        // list order is different here, which shows that the choice goes by time and not by
        // position.
        assertNull(Jornadas.deshacible(listOf(entrada, salida), Instant.parse("2026-03-03T20:05:00Z")))
        val rechazada = m(Tipo.SALIDA, "2026-03-03T20:01:00Z", EstadoMarca.RECHAZADO)
        // The RECHAZADO exit at 20:01 is later, but it is skipped, so the 20:00 exit is still the
        // one returned.
        assertEquals(salida, Jornadas.deshacible(listOf(entrada, salida, rechazada), Instant.parse("2026-03-03T20:02:00Z"))!!.first)
    }
}
