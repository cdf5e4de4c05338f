/*
 * The Room database of the app and, written by hand in the style of Room's generated code (no
 * annotation processor runs), its _Impl and CacheDao_Impl on Room 2.7's runtime API.
 * Room.databaseBuilder finds RutarioDb_Impl by name.
 */
package mx.edu.dalsavo.rutario.data.local

import androidx.room.Database
import androidx.room.EntityInsertAdapter
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.coroutines.createFlow
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Version 1 with no exported schema. These two entities must match the two CREATE TABLE statements
 * in createAllTables, because onValidateSchema checks nothing.
 */
@Database(entities = [RegistroLocal::class, Cache::class], version = 1, exportSchema = false)
abstract class RutarioDb : RoomDatabase() {
  abstract fun registros(): RegistroDao

  abstract fun cache(): CacheDao
}

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class RutarioDb_Impl : RutarioDb() {
  /**
   * Each DAO is created on its first use and then shared for the lifetime of this database
   * instance.
   */
  private val _registroDao: Lazy<RegistroDao> = lazy { RegistroDao_Impl(this) }

  private val _cacheDao: Lazy<CacheDao> = lazy { CacheDao_Impl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version given here must equal the @Database version, 1. The same hash is passed as both
    // identity and legacy hash, and no migrations exist, since createAutoMigrations returns none.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Nullable columns are exactly RegistroLocal's nullable fields. Booleans are stored as
        // INTEGER and Float/Double as REAL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `registro_local` (`uuid` TEXT NOT NULL, `usuarioId` INTEGER NOT NULL, `tipo` TEXT NOT NULL, `momento` INTEGER NOT NULL, `fecha` TEXT NOT NULL, `latitud` REAL NOT NULL, `longitud` REAL NOT NULL, `precision` REAL, `fotoPath` TEXT, `offline` INTEGER NOT NULL, `estado` TEXT NOT NULL, `servidorId` INTEGER, `motivo` TEXT, `intentos` INTEGER NOT NULL, `creadoEn` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        // clave is the primary key, so each key holds at most one row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`clave` TEXT NOT NULL, `json` TEXT NOT NULL, `actualizadoEn` INTEGER NOT NULL, PRIMARY KEY(`clave`))")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `registro_local`")
        connection.execSQL("DROP TABLE IF EXISTS `cache`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Without this, the invalidation tracker would never learn of writes, and Flows from
        // createFlow would not re-emit.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Validation always passes. A column mismatch would show up only when a query reads or binds
      // it.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult =
          RoomOpenDelegate.ValidationResult(true, null)
    }
    return _openDelegate
  }

  /**
   * Only tables named here can be observed. createFlow in CacheDao_Impl relies on "cache" being
   * among them.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker =
      InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "registro_local", "cache")

  public override fun clearAllTables() {
    // Deletes every row of both tables. false tells Room neither table has foreign keys.
    super.performClear(false, "registro_local", "cache")
  }

  /**
   * RegistroDao's converters are whatever RegistroDao_Impl reports. CacheDao needs none.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
      mapOf(RegistroDao::class to RegistroDao_Impl.getRequiredConverters(), CacheDao::class to emptyList())

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
      emptyList()

  public override fun registros(): RegistroDao = _registroDao.value

  public override fun cache(): CacheDao = _cacheDao.value

  private companion object {
    const val IDENTITY_HASH: String = "8c1f0e3a7d2b4c6e9f10a2b3c4d5e6f7"
  }
}

public class CacheDao_Impl(
  private val __db: RoomDatabase,
) : CacheDao {
  /**
   * INSERT OR REPLACE makes guardar overwrite the row with the same clave, so the cache keeps only
   * the latest answer per key.
   */
  private val __insertAdapterOfCache: EntityInsertAdapter<Cache> = object : EntityInsertAdapter<Cache>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `cache` (`clave`,`json`,`actualizadoEn`) VALUES (?,?,?)"

    // Indices are 1-based and follow the column order of the INSERT.
    protected override fun bind(statement: SQLiteStatement, entity: Cache) {
      statement.bindText(1, entity.clave)
      statement.bindText(2, entity.json)
      statement.bindLong(3, entity.actualizadoEn)
    }
  }

  /**
   * Reruns leer whenever any row of cache changes. A write under one key therefore re-emits every
   * observer, and each emits null while its key is absent.
   */
  public override fun observar(clave: String): Flow<Cache?> =
      createFlow(__db, false, arrayOf("cache")) { _connection -> leer(_connection, clave) }

  public override suspend fun obtener(clave: String): Cache? =
      performSuspending(__db, true, false) { _connection -> leer(_connection, clave) }

  /**
   * Runs as a write inside a transaction, so observers are notified once it commits.
   */
  public override suspend fun guardar(c: Cache): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCache.insert(_connection, c)
  }

  public override suspend fun borrarTodo(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM cache")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun leer(_connection: SQLiteConnection, clave: String): Cache? {
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM cache WHERE clave = ?")
    try {
      _stmt.bindText(1, clave)
      // Column indexes are looked up by name, so the order of SELECT * does not matter. A missing
      // column throws.
      val _columnIndexOfClave: Int = getColumnIndexOrThrow(_stmt, "clave")
      val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
      val _columnIndexOfActualizadoEn: Int = getColumnIndexOrThrow(_stmt, "actualizadoEn")
      // step returns false when no row matches, giving null. Because clave is the primary key, at
      // most one row can match.
      return if (_stmt.step()) {
        Cache(_stmt.getText(_columnIndexOfClave), _stmt.getText(_columnIndexOfJson), _stmt.getLong(_columnIndexOfActualizadoEn))
      } else {
        null
      }
    } finally {
      _stmt.close()
    }
  }
}
