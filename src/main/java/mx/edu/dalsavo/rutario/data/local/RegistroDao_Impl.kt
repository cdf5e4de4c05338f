/*
 * Stores records that carry a user id, a timestamp, coordinates, an optional photo path and a
 * delivery state in the registro_local table, and moves those records through that state. One
 * insert adapter binds all fifteen columns in a fixed order, and each row query maps rows back
 * into RegistroLocal with the same column-by-column conversions. Two read methods return Flows
 * that Room re-runs whenever registro_local changes. The rest are suspend calls run on a
 * connection from the database, with writes wrapped in a transaction. The estado column drives a
 * send cycle: tomar claims a PENDIENTE row as ENVIANDO, and marcarEnviado, marcarRechazado or
 * devolver then settle it, while reiniciarEnviando and the delete methods clean up.
 */
package mx.edu.dalsavo.rutario.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Every method prepares its own statement on a connection supplied by the database and closes it
 * in a finally block, so no statement outlives the call that prepared it, even when stepping
 * throws.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REDUNDANT_ELEMENT_IN_EQUALS_CALL"])
public class RegistroDao_Impl(
  __db: RoomDatabase,
) : RegistroDao {
  /**
   * Database handle passed to performSuspending and createFlow. They pick the connection and, for
   * flows, watch the registro_local table for changes.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertar call. It holds the INSERT text and the mapping
   * of entity fields onto its fifteen placeholders.
   */
  private val __insertAdapterOfRegistroLocal: EntityInsertAdapter<RegistroLocal>
  init {
    this.__db = __db
    // The placeholder order in bind must match the column list in createQuery, so adding a column
    // to RegistroLocal means extending both together.
    this.__insertAdapterOfRegistroLocal = object : EntityInsertAdapter<RegistroLocal>() {
      // OR ABORT makes any constraint violation undo just this statement and surface as an
      // exception from insertar, instead of replacing or silently skipping the row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `registro_local` (`uuid`,`usuarioId`,`tipo`,`momento`,`fecha`,`latitud`,`longitud`,`precision`,`fotoPath`,`offline`,`estado`,`servidorId`,`motivo`,`intentos`,`creadoEn`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Indices are 1-based and follow the column list, so uuid is 1 and creadoEn is 15. Non-null
      // fields are bound directly, and each nullable field gets an explicit bindNull so that a
      // null property becomes SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: RegistroLocal) {
        statement.bindText(1, entity.uuid)
        statement.bindLong(2, entity.usuarioId)
        statement.bindText(3, entity.tipo)
        statement.bindLong(4, entity.momento)
        statement.bindText(5, entity.fecha)
        statement.bindDouble(6, entity.latitud)
        statement.bindDouble(7, entity.longitud)
        // The Float precision is widened to Double for binding. For example, 2.5f binds as 2.5 and
        // reads back as 2.5f, while 0.1f binds as its exact float value, not as 0.1, and still
        // reads back as 0.1f.
        val _tmpPrecision: Float? = entity.precision
        if (_tmpPrecision == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpPrecision.toDouble())
        }
        val _tmpFotoPath: String? = entity.fotoPath
        if (_tmpFotoPath == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpFotoPath)
        }
        // SQLite has no boolean type, so offline is stored as 1 for true and 0 for false. Readers
        // treat any non-zero value as true.
        val _tmp: Int = if (entity.offline) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindText(11, entity.estado)
        val _tmpServidorId: Long? = entity.servidorId
        if (_tmpServidorId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpServidorId)
        }
        val _tmpMotivo: String? = entity.motivo
        if (_tmpMotivo == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpMotivo)
        }
        // intentos is an Int widened to Long for binding, and readers narrow it back with toInt.
        statement.bindLong(14, entity.intentos.toLong())
        statement.bindLong(15, entity.creadoEn)
      }
    }
  }

  /**
   * Runs as a write inside a transaction. The suspend call returns only after the row is stored,
   * and any SQLite error is thrown to the caller.
   */
  public override suspend fun insertar(r: RegistroLocal): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfRegistroLocal.insert(_connection, r)
  }

  /**
   * Emits the user's full list of rows, oldest momento first. It emits again after any write to
   * registro_local, including writes for other users. An unknown usuarioId gives an empty list,
   * not null.
   */
  public override fun observar(usuarioId: Long): Flow<List<RegistroLocal>> {
    val _sql: String = "SELECT * FROM registro_local WHERE usuarioId = ? ORDER BY momento"
    // The table-name array is what Room watches for invalidation. On each change the block re-runs
    // the whole query with a freshly prepared statement.
    return createFlow(__db, false, arrayOf("registro_local")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, usuarioId)
        // Column positions are resolved by name once per run, before stepping, so the mapping does
        // not depend on column order in SELECT *. A column absent from the result set throws here
        // rather than yielding a partial row.
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfUsuarioId: Int = getColumnIndexOrThrow(_stmt, "usuarioId")
        val _columnIndexOfTipo: Int = getColumnIndexOrThrow(_stmt, "tipo")
        val _columnIndexOfMomento: Int = getColumnIndexOrThrow(_stmt, "momento")
        val _columnIndexOfFecha: Int = getColumnIndexOrThrow(_stmt, "fecha")
        val _columnIndexOfLatitud: Int = getColumnIndexOrThrow(_stmt, "latitud")
        val _columnIndexOfLongitud: Int = getColumnIndexOrThrow(_stmt, "longitud")
        val _columnIndexOfPrecision: Int = getColumnIndexOrThrow(_stmt, "precision")
        val _columnIndexOfFotoPath: Int = getColumnIndexOrThrow(_stmt, "fotoPath")
        val _columnIndexOfOffline: Int = getColumnIndexOrThrow(_stmt, "offline")
        val _columnIndexOfEstado: Int = getColumnIndexOrThrow(_stmt, "estado")
        val _columnIndexOfServidorId: Int = getColumnIndexOrThrow(_stmt, "servidorId")
        val _columnIndexOfMotivo: Int = getColumnIndexOrThrow(_stmt, "motivo")
        val _columnIndexOfIntentos: Int = getColumnIndexOrThrow(_stmt, "intentos")
        val _columnIndexOfCreadoEn: Int = getColumnIndexOrThrow(_stmt, "creadoEn")
        // Each step advances one row, and when step returns false the result set is exhausted. The
        // list keeps the ORDER BY momento order.
        val _result: MutableList<RegistroLocal> = mutableListOf()
        while (_stmt.step()) {
          val _item: RegistroLocal
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpUsuarioId: Long
          _tmpUsuarioId = _stmt.getLong(_columnIndexOfUsuarioId)
          val _tmpTipo: String
          _tmpTipo = _stmt.getText(_columnIndexOfTipo)
          val _tmpMomento: Long
          _tmpMomento = _stmt.getLong(_columnIndexOfMomento)
          val _tmpFecha: String
          _tmpFecha = _stmt.getText(_columnIndexOfFecha)
          val _tmpLatitud: Double
          _tmpLatitud = _stmt.getDouble(_columnIndexOfLatitud)
          val _tmpLongitud: Double
          _tmpLongitud = _stmt.getDouble(_columnIndexOfLongitud)
          // Nullable columns are checked with isNull before reading, because a plain getDouble or
          // getLong on NULL gives zero instead of null.
          val _tmpPrecision: Float?
          if (_stmt.isNull(_columnIndexOfPrecision)) {
            _tmpPrecision = null
          } else {
            _tmpPrecision = _stmt.getDouble(_columnIndexOfPrecision).toFloat()
          }
          val _tmpFotoPath: String?
          if (_stmt.isNull(_columnIndexOfFotoPath)) {
            _tmpFotoPath = null
          } else {
            _tmpFotoPath = _stmt.getText(_columnIndexOfFotoPath)
          }
          // The stored integer is read as Long and narrowed. 0 maps to false, and 1 or any other
          // non-zero value maps to true.
          val _tmpOffline: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfOffline).toInt()
          _tmpOffline = _tmp != 0
          val _tmpEstado: String
          _tmpEstado = _stmt.getText(_columnIndexOfEstado)
          val _tmpServidorId: Long?
          if (_stmt.isNull(_columnIndexOfServidorId)) {
            _tmpServidorId = null
          } else {
            _tmpServidorId = _stmt.getLong(_columnIndexOfServidorId)
          }
          val _tmpMotivo: String?
          if (_stmt.isNull(_columnIndexOfMotivo)) {
            _tmpMotivo = null
          } else {
            _tmpMotivo = _stmt.getText(_columnIndexOfMotivo)
          }
          val _tmpIntentos: Int
          _tmpIntentos = _stmt.getLong(_columnIndexOfIntentos).toInt()
          val _tmpCreadoEn: Long
          _tmpCreadoEn = _stmt.getLong(_columnIndexOfCreadoEn)
          _item = RegistroLocal(_tmpUuid,_tmpUsuarioId,_tmpTipo,_tmpMomento,_tmpFecha,_tmpLatitud,_tmpLongitud,_tmpPrecision,_tmpFotoPath,_tmpOffline,_tmpEstado,_tmpServidorId,_tmpMotivo,_tmpIntentos,_tmpCreadoEn)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row for one user whose fecha text equals the argument exactly. The comparison is
   * string equality, so fecha must be passed in the same format it was stored in. There is no
   * ORDER BY, so row order is whatever SQLite yields, and an empty list means no match.
   */
  public override suspend fun delDia(usuarioId: Long, fecha: String): List<RegistroLocal> {
    val _sql: String = "SELECT * FROM registro_local WHERE usuarioId = ? AND fecha = ?"
    // Read-only and outside a transaction, since a single SELECT changes nothing and needs no
    // transaction of its own.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, usuarioId)
        _argIndex = 2
        _stmt.bindText(_argIndex, fecha)
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfUsuarioId: Int = getColumnIndexOrThrow(_stmt, "usuarioId")
        val _columnIndexOfTipo: Int = getColumnIndexOrThrow(_stmt, "tipo")
        val _columnIndexOfMomento: Int = getColumnIndexOrThrow(_stmt, "momento")
        val _columnIndexOfFecha: Int = getColumnIndexOrThrow(_stmt, "fecha")
        val _columnIndexOfLatitud: Int = getColumnIndexOrThrow(_stmt, "latitud")
        val _columnIndexOfLongitud: Int = getColumnIndexOrThrow(_stmt, "longitud")
        val _columnIndexOfPrecision: Int = getColumnIndexOrThrow(_stmt, "precision")
        val _columnIndexOfFotoPath: Int = getColumnIndexOrThrow(_stmt, "fotoPath")
        val _columnIndexOfOffline: Int = getColumnIndexOrThrow(_stmt, "offline")
        val _columnIndexOfEstado: Int = getColumnIndexOrThrow(_stmt, "estado")
        val _columnIndexOfServidorId: Int = getColumnIndexOrThrow(_stmt, "servidorId")
        val _columnIndexOfMotivo: Int = getColumnIndexOrThrow(_stmt, "motivo")
        val _columnIndexOfIntentos: Int = getColumnIndexOrThrow(_stmt, "intentos")
        val _columnIndexOfCreadoEn: Int = getColumnIndexOrThrow(_stmt, "creadoEn")
        val _result: MutableList<RegistroLocal> = mutableListOf()
        while (_stmt.step()) {
          val _item: RegistroLocal
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpUsuarioId: Long
          _tmpUsuarioId = _stmt.getLong(_columnIndexOfUsuarioId)
          val _tmpTipo: String
          _tmpTipo = _stmt.getText(_columnIndexOfTipo)
          val _tmpMomento: Long
          _tmpMomento = _stmt.getLong(_columnIndexOfMomento)
          val _tmpFecha: String
          _tmpFecha = _stmt.getText(_columnIndexOfFecha)
          val _tmpLatitud: Double
          _tmpLatitud = _stmt.getDouble(_columnIndexOfLatitud)
          val _tmpLongitud: Double
          _tmpLongitud = _stmt.getDouble(_columnIndexOfLongitud)
          val _tmpPrecision: Float?
          if (_stmt.isNull(_columnIndexOfPrecision)) {
            _tmpPrecision = null
          } else {
            _tmpPrecision = _stmt.getDouble(_columnIndexOfPrecision).toFloat()
          }
          val _tmpFotoPath: String?
          if (_stmt.isNull(_columnIndexOfFotoPath)) {
            _tmpFotoPath = null
          } else {
            _tmpFotoPath = _stmt.getText(_columnIndexOfFotoPath)
          }
          val _tmpOffline: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfOffline).toInt()
          _tmpOffline = _tmp != 0
          val _tmpEstado: String
          _tmpEstado = _stmt.getText(_columnIndexOfEstado)
          val _tmpServidorId: Long?
          if (_stmt.isNull(_columnIndexOfServidorId)) {
            _tmpServidorId = null
          } else {
            _tmpServidorId = _stmt.getLong(_columnIndexOfServidorId)
          }
          val _tmpMotivo: String?
          if (_stmt.isNull(_columnIndexOfMotivo)) {
            _tmpMotivo = null
          } else {
            _tmpMotivo = _stmt.getText(_columnIndexOfMotivo)
          }
          val _tmpIntentos: Int
          _tmpIntentos = _stmt.getLong(_columnIndexOfIntentos).toInt()
          val _tmpCreadoEn: Long
          _tmpCreadoEn = _stmt.getLong(_columnIndexOfCreadoEn)
          _item = RegistroLocal(_tmpUuid,_tmpUsuarioId,_tmpTipo,_tmpMomento,_tmpFecha,_tmpLatitud,_tmpLongitud,_tmpPrecision,_tmpFotoPath,_tmpOffline,_tmpEstado,_tmpServidorId,_tmpMotivo,_tmpIntentos,_tmpCreadoEn)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Live count of the user's rows that are still waiting or being sent, re-counted on every change
   * to registro_local. For example, one PENDIENTE, one ENVIANDO and one ENVIADO row for the user
   * emit 2.
   */
  public override fun contarPendientes(usuarioId: Long): Flow<Int> {
    val _sql: String =
        "SELECT COUNT(*) FROM registro_local WHERE usuarioId = ? AND estado IN ('PENDIENTE', 'ENVIANDO')"
    return createFlow(__db, false, arrayOf("registro_local")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, usuarioId)
        val _result: Int
        // COUNT(*) always yields exactly one row, so the branch that returns 0 is only a fallback.
        // The Long count is narrowed to Int.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of contarPendientes, using the same query and counting rule, for callers that
   * need the number once rather than as a stream.
   */
  public override suspend fun pendientes(usuarioId: Long): Int {
    val _sql: String =
        "SELECT COUNT(*) FROM registro_local WHERE usuarioId = ? AND estado IN ('PENDIENTE', 'ENVIANDO')"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, usuarioId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Picks the user's oldest PENDIENTE row by momento, or null when none is waiting. ENVIANDO rows
   * are excluded, so a row already claimed through tomar is not offered again. When two rows tie
   * on momento, SQLite decides which one comes first.
   */
  public override suspend fun siguientePendiente(usuarioId: Long): RegistroLocal? {
    val _sql: String =
        "SELECT * FROM registro_local WHERE usuarioId = ? AND estado = 'PENDIENTE' ORDER BY momento LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, usuarioId)
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfUsuarioId: Int = getColumnIndexOrThrow(_stmt, "usuarioId")
        val _columnIndexOfTipo: Int = getColumnIndexOrThrow(_stmt, "tipo")
        val _columnIndexOfMomento: Int = getColumnIndexOrThrow(_stmt, "momento")
        val _columnIndexOfFecha: Int = getColumnIndexOrThrow(_stmt, "fecha")
        val _columnIndexOfLatitud: Int = getColumnIndexOrThrow(_stmt, "latitud")
        val _columnIndexOfLongitud: Int = getColumnIndexOrThrow(_stmt, "longitud")
        val _columnIndexOfPrecision: Int = getColumnIndexOrThrow(_stmt, "precision")
        val _columnIndexOfFotoPath: Int = getColumnIndexOrThrow(_stmt, "fotoPath")
        val _columnIndexOfOffline: Int = getColumnIndexOrThrow(_stmt, "offline")
        val _columnIndexOfEstado: Int = getColumnIndexOrThrow(_stmt, "estado")
        val _columnIndexOfServidorId: Int = getColumnIndexOrThrow(_stmt, "servidorId")
        val _columnIndexOfMotivo: Int = getColumnIndexOrThrow(_stmt, "motivo")
        val _columnIndexOfIntentos: Int = getColumnIndexOrThrow(_stmt, "intentos")
        val _columnIndexOfCreadoEn: Int = getColumnIndexOrThrow(_stmt, "creadoEn")
        // LIMIT 1 means at most one row comes back, so a single step decides between a mapped row
        // and null.
        val _result: RegistroLocal?
        if (_stmt.step()) {
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpUsuarioId: Long
          _tmpUsuarioId = _stmt.getLong(_columnIndexOfUsuarioId)
          val _tmpTipo: String
          _tmpTipo = _stmt.getText(_columnIndexOfTipo)
          val _tmpMomento: Long
          _tmpMomento = _stmt.getLong(_columnIndexOfMomento)
          val _tmpFecha: String
          _tmpFecha = _stmt.getText(_columnIndexOfFecha)
          val _tmpLatitud: Double
          _tmpLatitud = _stmt.getDouble(_columnIndexOfLatitud)
          val _tmpLongitud: Double
          _tmpLongitud = _stmt.getDouble(_columnIndexOfLongitud)
          val _tmpPrecision: Float?
          if (_stmt.isNull(_columnIndexOfPrecision)) {
            _tmpPrecision = null
          } else {
            _tmpPrecision = _stmt.getDouble(_columnIndexOfPrecision).toFloat()
          }
          val _tmpFotoPath: String?
          if (_stmt.isNull(_columnIndexOfFotoPath)) {
            _tmpFotoPath = null
          } else {
            _tmpFotoPath = _stmt.getText(_columnIndexOfFotoPath)
          }
          val _tmpOffline: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfOffline).toInt()
          _tmpOffline = _tmp != 0
          val _tmpEstado: String
          _tmpEstado = _stmt.getText(_columnIndexOfEstado)
          val _tmpServidorId: Long?
          if (_stmt.isNull(_columnIndexOfServidorId)) {
            _tmpServidorId = null
          } else {
            _tmpServidorId = _stmt.getLong(_columnIndexOfServidorId)
          }
          val _tmpMotivo: String?
          if (_stmt.isNull(_columnIndexOfMotivo)) {
            _tmpMotivo = null
          } else {
            _tmpMotivo = _stmt.getText(_columnIndexOfMotivo)
          }
          val _tmpIntentos: Int
          _tmpIntentos = _stmt.getLong(_columnIndexOfIntentos).toInt()
          val _tmpCreadoEn: Long
          _tmpCreadoEn = _stmt.getLong(_columnIndexOfCreadoEn)
          _result =
              RegistroLocal(_tmpUuid,_tmpUsuarioId,_tmpTipo,_tmpMomento,_tmpFecha,_tmpLatitud,_tmpLongitud,_tmpPrecision,_tmpFotoPath,_tmpOffline,_tmpEstado,_tmpServidorId,_tmpMotivo,_tmpIntentos,_tmpCreadoEn)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one row by uuid in any state and for any user. It returns the first row SQLite
   * yields, or null when no row has that uuid.
   */
  public override suspend fun obtener(uuid: String): RegistroLocal? {
    val _sql: String = "SELECT * FROM registro_local WHERE uuid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uuid)
        val _columnIndexOfUuid: Int = getColumnIndexOrThrow(_stmt, "uuid")
        val _columnIndexOfUsuarioId: Int = getColumnIndexOrThrow(_stmt, "usuarioId")
        val _columnIndexOfTipo: Int = getColumnIndexOrThrow(_stmt, "tipo")
        val _columnIndexOfMomento: Int = getColumnIndexOrThrow(_stmt, "momento")
        val _columnIndexOfFecha: Int = getColumnIndexOrThrow(_stmt, "fecha")
        val _columnIndexOfLatitud: Int = getColumnIndexOrThrow(_stmt, "latitud")
        val _columnIndexOfLongitud: Int = getColumnIndexOrThrow(_stmt, "longitud")
        val _columnIndexOfPrecision: Int = getColumnIndexOrThrow(_stmt, "precision")
        val _columnIndexOfFotoPath: Int = getColumnIndexOrThrow(_stmt, "fotoPath")
        val _columnIndexOfOffline: Int = getColumnIndexOrThrow(_stmt, "offline")
        val _columnIndexOfEstado: Int = getColumnIndexOrThrow(_stmt, "estado")
        val _columnIndexOfServidorId: Int = getColumnIndexOrThrow(_stmt, "servidorId")
        val _columnIndexOfMotivo: Int = getColumnIndexOrThrow(_stmt, "motivo")
        val _columnIndexOfIntentos: Int = getColumnIndexOrThrow(_stmt, "intentos")
        val _columnIndexOfCreadoEn: Int = getColumnIndexOrThrow(_stmt, "creadoEn")
        val _result: RegistroLocal?
        if (_stmt.step()) {
          val _tmpUuid: String
          _tmpUuid = _stmt.getText(_columnIndexOfUuid)
          val _tmpUsuarioId: Long
          _tmpUsuarioId = _stmt.getLong(_columnIndexOfUsuarioId)
          val _tmpTipo: String
          _tmpTipo = _stmt.getText(_columnIndexOfTipo)
          val _tmpMomento: Long
          _tmpMomento = _stmt.getLong(_columnIndexOfMomento)
          val _tmpFecha: String
          _tmpFecha = _stmt.getText(_columnIndexOfFecha)
          val _tmpLatitud: Double
          _tmpLatitud = _stmt.getDouble(_columnIndexOfLatitud)
          val _tmpLongitud: Double
          _tmpLongitud = _stmt.getDouble(_columnIndexOfLongitud)
          val _tmpPrecision: Float?
          if (_stmt.isNull(_columnIndexOfPrecision)) {
            _tmpPrecision = null
          } else {
            _tmpPrecision = _stmt.getDouble(_columnIndexOfPrecision).toFloat()
          }
          val _tmpFotoPath: String?
          if (_stmt.isNull(_columnIndexOfFotoPath)) {
            _tmpFotoPath = null
          } else {
            _tmpFotoPath = _stmt.getText(_columnIndexOfFotoPath)
          }
          val _tmpOffline: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfOffline).toInt()
          _tmpOffline = _tmp != 0
          val _tmpEstado: String
          _tmpEstado = _stmt.getText(_columnIndexOfEstado)
          val _tmpServidorId: Long?
          if (_stmt.isNull(_columnIndexOfServidorId)) {
            _tmpServidorId = null
          } else {
            _tmpServidorId = _stmt.getLong(_columnIndexOfServidorId)
          }
          val _tmpMotivo: String?
          if (_stmt.isNull(_columnIndexOfMotivo)) {
            _tmpMotivo = null
          } else {
            _tmpMotivo = _stmt.getText(_columnIndexOfMotivo)
          }
          val _tmpIntentos: Int
          _tmpIntentos = _stmt.getLong(_columnIndexOfIntentos).toInt()
          val _tmpCreadoEn: Long
          _tmpCreadoEn = _stmt.getLong(_columnIndexOfCreadoEn)
          _result =
              RegistroLocal(_tmpUuid,_tmpUsuarioId,_tmpTipo,_tmpMomento,_tmpFecha,_tmpLatitud,_tmpLongitud,_tmpPrecision,_tmpFotoPath,_tmpOffline,_tmpEstado,_tmpServidorId,_tmpMotivo,_tmpIntentos,_tmpCreadoEn)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the photo paths of all the user's rows that still hold one. marcarEnviado sets
   * fotoPath to NULL, so sent rows drop out of this list. Order is unspecified, and an empty list
   * means no stored paths.
   */
  public override suspend fun fotosDe(usuarioId: Long): List<String> {
    val _sql: String =
        "SELECT fotoPath FROM registro_local WHERE usuarioId = ? AND fotoPath IS NOT NULL"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, usuarioId)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // Index 0 is the only selected column, and the IS NOT NULL filter means getText never
          // meets a NULL here.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Claims a row for sending by switching it from PENDIENTE to ENVIANDO. It returns 1 when this
   * call made the switch, and 0 when the uuid is unknown or the row is in any other state. Because
   * the state check sits inside the same UPDATE, two callers claiming one uuid cannot both get 1.
   */
  public override suspend fun tomar(uuid: String): Int {
    val _sql: String = "UPDATE registro_local SET estado = 'ENVIANDO' WHERE uuid = ? AND estado = 'PENDIENTE'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uuid)
        _stmt.step()
        // changes() is read on the same connection within the same transaction, so it counts only
        // the rows touched by the UPDATE just stepped.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks the row ENVIADO, stores the server id, and clears fotoPath and motivo. The prior estado
   * is not checked, so this applies to a row in any state, and an unknown uuid changes nothing.
   */
  public override suspend fun marcarEnviado(
    uuid: String,
    servidorId: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE registro_local SET estado = 'ENVIADO', servidorId = ?, fotoPath = NULL, motivo = NULL WHERE uuid = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, servidorId)
      _argIndex = 2
      _stmt.bindText(_argIndex, uuid)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Marks the row RECHAZADO and stores the reason text. Like marcarEnviado, it does not check the
   * current estado, and it leaves intentos and servidorId unchanged.
   */
  public override suspend fun marcarRechazado(uuid: String, motivo: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE registro_local SET estado = 'RECHAZADO', motivo = ? WHERE uuid = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, motivo)
      _argIndex = 2
      _stmt.bindText(_argIndex, uuid)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns a row to the queue as PENDIENTE and adds one to intentos, so a row at 2 becomes 3. The
   * increment is computed in SQL from the stored value, with no read-modify-write in Kotlin. The
   * current estado is not checked.
   */
  public override suspend fun devolver(uuid: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "UPDATE registro_local SET estado = 'PENDIENTE', intentos = intentos + 1 WHERE uuid = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, uuid)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets every ENVIANDO row, for all users, back to PENDIENTE without counting an attempt. A row
   * left as ENVIANDO would otherwise never be chosen by siguientePendiente or claimed by tomar
   * again.
   */
  public override suspend fun reiniciarEnviando(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "UPDATE registro_local SET estado = 'PENDIENTE' WHERE estado = 'ENVIANDO'"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes the row only while it is PENDIENTE or RECHAZADO, and returns the number removed, 1 or
   * 0. A row that is being sent or already sent stays in place and gives 0, as does an unknown
   * uuid.
   */
  public override suspend fun borrarSiNoEnviado(uuid: String): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM registro_local WHERE uuid = ? AND estado IN ('PENDIENTE', 'RECHAZADO')"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, uuid)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every row carrying this server id, regardless of user or state. Rows whose servidorId
   * is NULL never match, because NULL equals no value.
   */
  public override suspend fun borrarPorServidor(servidorId: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM registro_local WHERE servidorId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, servidorId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes only ENVIADO rows whose servidorId appears in ids. The SQL is rebuilt on each call
   * because the number of placeholders depends on the list size.
   */
  public override suspend fun borrarEnviadosIncluidos(ids: List<Long>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM registro_local WHERE estado = 'ENVIADO' AND servidorId IN (")
    // Appends one comma-separated placeholder per id. For example, ids [7, 9] give IN (?,?), and
    // the loop below binds 7 at index 1 and 9 at index 2.
    appendPlaceholders(_stringBuilder, ids.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Values are bound in list order starting at index 1. A repeated id is simply bound twice,
      // and IN matches it once.
      for (_item: Long in ids) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes all of one user's rows in every state. It removes only table rows and leaves any files
   * named by fotoPath untouched.
   */
  public override suspend fun borrarDe(usuarioId: Long): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM registro_local WHERE usuarioId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, usuarioId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reports the type converters this DAO needs: none, since every RegistroLocal field maps
   * directly to an integer, real or text column.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
