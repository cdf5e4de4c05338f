/*
 * Reads and changes one user's queue of registros. tomar moves a record from PENDIENTE to
 * ENVIANDO, and it then becomes ENVIADO with a servidorId or RECHAZADO with an errorDesc. devolver
 * and reiniciarEnviando send stuck records back to PENDIENTE.
 */
package mx.edu.dalsavo.rutario.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface RegistroDao {
  /** Reactivo: la lista se actualiza sola al insertar/borrar. */
  @Query("SELECT * FROM registros WHERE usuarioId = :usuarioId ORDER BY fechaHora DESC")
  fun observar(usuarioId: Long): Flow<List<RegistroLocal>>

  /** Registros de un día exacto (yyyy-MM-dd). */
  @Query(
      "SELECT * FROM registros WHERE usuarioId = :usuarioId AND substr(fechaHora, 1, 10) = :fecha")
  /**
   * Compares the first 10 characters of fechaHora with fecha, so it matches only if fechaHora
   * begins with the date.
   */
  suspend fun delDia(usuarioId: Long, fecha: String): List<RegistroLocal>

  @Query(
      "SELECT COUNT(*) FROM registros WHERE usuarioId = :usuarioId AND estado IN ('PENDIENTE','RECHAZADO')")
  /**
   * Counts RECHAZADO records too, while pendientes counts only PENDIENTE ones. ENVIANDO records
   * are in neither count.
   */
  fun contarPendientes(usuarioId: Long): Flow<Int>

  @Query(
      "SELECT COUNT(*) FROM registros WHERE usuarioId = :usuarioId AND estado = 'PENDIENTE'")
  suspend fun pendientes(usuarioId: Long): Int

  /** Próximo registro a subir (FIFO). */
  @Query(
      "SELECT * FROM registros WHERE usuarioId = :usuarioId AND estado = 'PENDIENTE' ORDER BY fechaHora ASC LIMIT 1")
  suspend fun siguientePendiente(usuarioId: Long): RegistroLocal?

  @Query("SELECT * FROM registros WHERE uuid = :uuid")
  suspend fun obtener(uuid: String): RegistroLocal?

  @Insert(onConflict = OnConflictStrategy.ABORT) suspend fun insertar(r: RegistroLocal)

  /** Lock optimista: PENDIENTE → ENVIANDO. Devuelve 1 si lo tomó (evita doble envío). */
  @Query("UPDATE registros SET estado = 'ENVIANDO' WHERE uuid = :uuid AND estado = 'PENDIENTE'")
  suspend fun tomar(uuid: String): Int

  @Query(
      "UPDATE registros SET estado = 'ENVIADO', servidorId = :servidorId, errorDesc = NULL WHERE uuid = :uuid")
  suspend fun marcarEnviado(uuid: String, servidorId: Long)

  /**
   * Clears servidorId, and marcarEnviado clears errorDesc, so each final state keeps only its own
   * field.
   */
  @Query(
      "UPDATE registros SET estado = 'RECHAZADO', errorDesc = :motivo, servidorId = NULL WHERE uuid = :uuid")
  suspend fun marcarRechazado(uuid: String, motivo: String)

  /** ENVIANDO → PENDIENTE. */
  @Query(
      "UPDATE registros SET estado = 'PENDIENTE' WHERE uuid = :uuid AND estado = 'ENVIANDO'")
  /**
   * The estado guard makes this do nothing once the record has moved on, for example to ENVIADO.
   */
  suspend fun devolver(uuid: String)

  /** Reencola todos los registros que quedaron en ENVIANDO. */
  @Query("UPDATE registros SET estado = 'PENDIENTE' WHERE estado = 'ENVIANDO'")
  suspend fun reiniciarEnviando()

  /**
   * Returns the number of rows deleted: 0 when the record is ENVIADO or missing.
   */
  @Query("DELETE FROM registros WHERE uuid = :uuid AND estado != 'ENVIADO'")
  suspend fun borrarSiNoEnviado(uuid: String): Int

  @Query("DELETE FROM registros WHERE servidorId = :servidorId")
  suspend fun borrarPorServidor(servidorId: Long)

  /**
   * Deletes only ENVIADO rows, since a RECHAZADO row has no servidorId.
   */
  @Query("DELETE FROM registros WHERE servidorId IN (:ids) AND estado = 'ENVIADO'")
  suspend fun borrarEnviadosIncluidos(ids: List<Long>)

  /** Rutas de las fotos del usuario. */
  @Query("SELECT fotoPath FROM registros WHERE usuarioId = :usuarioId")
  suspend fun fotosDe(usuarioId: Long): List<String>

  /**
   * Deletes every row of the user whatever its estado, so fotosDe must run first to still see the
   * paths.
   */
  @Query("DELETE FROM registros WHERE usuarioId = :usuarioId") suspend fun borrarDe(usuarioId: Long)
}
