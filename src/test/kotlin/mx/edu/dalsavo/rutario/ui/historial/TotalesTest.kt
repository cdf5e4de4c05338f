/*
 * Test of the totals the history shows for a list of jornadas.
 */
package mx.edu.dalsavo.rutario.ui.historial

import java.time.Instant
import mx.edu.dalsavo.rutario.dominio.EstadoMarca
import mx.edu.dalsavo.rutario.dominio.Jornadas
import mx.edu.dalsavo.rutario.dominio.Marca
import mx.edu.dalsavo.rutario.dominio.Tipo
import mx.edu.dalsavo.rutario.ui.comun.totales
import org.junit.Assert.assertEquals
import org.junit.Test

class TotalesTest {
    private fun marca(tipo: Tipo, utc: String) = Marca(tipo, Instant.parse(utc), EstadoMarca.ENVIADO)

    @Test
    fun cuentanHorasDeDiasCompletosYHoySinSalidaNoEsFalta() {
        val js = Jornadas.calcular(
            listOf(
                marca(Tipo.ENTRADA, "2026-03-02T14:00:00Z"), marca(Tipo.SALIDA, "2026-03-02T20:15:00Z"),
                marca(Tipo.ENTRADA, "2026-03-03T14:00:00Z"),
                marca(Tipo.ENTRADA, "2026-03-04T14:00:00Z"),
            ),
        )
        // Ahora es el día 4 a mediodía en Config.ZONA: su jornada sigue en curso.
        val t = totales(js, Instant.parse("2026-03-04T18:00:00Z"))
        assertEquals(listOf(6.25, 1, 1), listOf(t.horas, t.diasCompletos, t.diasPendientes))
    }
}
