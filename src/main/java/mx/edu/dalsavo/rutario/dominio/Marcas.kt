/*
 * The marks (ENTRADA/SALIDA) of a person and the workdays (jornadas) built from them: one jornada
 * per calendar day in Config.ZONA, its hours once it has both an entry and an exit, and the last
 * mark that can still be undone.
 */
package mx.edu.dalsavo.rutario.dominio

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import mx.edu.dalsavo.rutario.Config

enum class Tipo { ENTRADA, SALIDA }

/** PENDIENTE: aún en el celular; ENVIADO: el servidor la tiene; RECHAZADO: el servidor no la aceptó. */
enum class EstadoMarca { PENDIENTE, ENVIADO, RECHAZADO }

/** Una marca, del servidor o de la cola local (uuid). foto: URL o ruta de archivo. */
data class Marca(
    val tipo: Tipo,
    val momento: Instant,
    val estado: EstadoMarca,
    val foto: String? = null,
    val latitud: Double? = null,
    val longitud: Double? = null,
    val origen: String = "APP",
    val offline: Boolean = false,
    val motivo: String? = null,
    val uuid: String? = null,
    val servidorId: Long? = null,
)

data class Jornada(
    val fecha: LocalDate,
    val entrada: Marca?,
    val salida: Marca?,
    val completa: Boolean,
    val horas: Double,
    val pendiente: Boolean,
)

object Jornadas {
    fun fecha(i: Instant): LocalDate = i.atZone(Config.ZONA).toLocalDate()

    /**
     * Una jornada por día, de la más reciente a la más antigua. Las marcas rechazadas no cuentan.
     * La entrada es la primera ENTRADA del día y la salida la primera SALIDA posterior a ella.
     */
    fun calcular(marcas: List<Marca>): List<Jornada> =
        marcas.filter { it.estado != EstadoMarca.RECHAZADO }
            .groupBy { fecha(it.momento) }
            .map { (dia, delDia) ->
                val orden = delDia.sortedBy { it.momento }
                val entrada = orden.firstOrNull { it.tipo == Tipo.ENTRADA }
                val salida = orden.firstOrNull {
                    it.tipo == Tipo.SALIDA && (entrada == null || it.momento.isAfter(entrada.momento))
                }
                val completa = entrada != null && salida != null
                Jornada(
                    fecha = dia,
                    entrada = entrada,
                    salida = salida,
                    completa = completa,
                    horas = if (completa) Duration.between(entrada.momento, salida.momento).seconds / 3600.0 else 0.0,
                    pendiente = delDia.any { it.estado == EstadoMarca.PENDIENTE },
                )
            }
            .sortedByDescending { it.fecha }

    /** La última marca, si aún está dentro de [Config.VENTANA_DESHACER], con los ms que le quedan. */
    fun deshacible(marcas: List<Marca>, ahora: Instant): Pair<Marca, Long>? {
        val ultima = marcas.filter { it.estado != EstadoMarca.RECHAZADO }.maxByOrNull { it.momento } ?: return null
        val restante = Config.VENTANA_DESHACER.toMillis() - Duration.between(ultima.momento, ahora).toMillis()
        return if (restante > 0) ultima to restante else null
    }
}
