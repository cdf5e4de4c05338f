/*
 * Names the four queue states as strings. RegistroDao's SQL writes these same literals, so both
 * must stay in step.
 */
package mx.edu.dalsavo.rutario.data.local

/** Estados posibles de un registro en la cola. */
object Estado {
  const val PENDIENTE = "PENDIENTE" // esperando subirse
  const val ENVIANDO = "ENVIANDO" // en vuelo ahora mismo
  const val ENVIADO = "ENVIADO" // el servidor lo aceptó
  const val RECHAZADO = "RECHAZADO" // el servidor lo rechazó
}
