/*
 * The two tables of the local database: the queue of marks taken on this phone (registro_local,
 * the columns that RegistroDao_Impl binds) and the JSON cache of what the server last answered.
 */
package mx.edu.dalsavo.rutario.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Una marca tomada en este celular; estado según [Estado]. momento en ms; fecha yyyy-MM-dd. */
@Entity(tableName = "registro_local")
data class RegistroLocal(
    @PrimaryKey val uuid: String,
    val usuarioId: Long,
    val tipo: String,
    val momento: Long,
    val fecha: String,
    val latitud: Double,
    val longitud: Double,
    val precision: Float?,
    val fotoPath: String?,
    val offline: Boolean,
    val estado: String,
    val servidorId: Long?,
    val motivo: String?,
    val intentos: Int,
    val creadoEn: Long,
)

/** La última respuesta del servidor para [clave], en JSON, y cuándo llegó (ms). */
@Entity(tableName = "cache")
data class Cache(
    @PrimaryKey val clave: String,
    val json: String,
    val actualizadoEn: Long,
)
