/*
 * Gives access to the cache table by clave. observar streams one row, emitting null while it is
 * absent. obtener reads it once, guardar replaces any conflicting row, and borrarTodo empties the
 * table.
 */
package mx.edu.dalsavo.rutario.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CacheDao {
  @Query("SELECT * FROM cache WHERE clave = :clave")
  fun observar(clave: String): Flow<Cache?>

  @Query("SELECT * FROM cache WHERE clave = :clave")
  suspend fun obtener(clave: String): Cache?

  @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun guardar(c: Cache)

  @Query("DELETE FROM cache") suspend fun borrarTodo()
}
