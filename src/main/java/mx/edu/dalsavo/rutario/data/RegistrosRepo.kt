/*
 * The marks, jornadas, practice and students of a user, as the server last sent them (kept in the
 * JSON cache, so they show offline with their time) merged with the marks still queued on this
 * phone. refrescar* ask the server again; registrar queues a mark; deshacer and descartar take one
 * back.
 */
package mx.edu.dalsavo.rutario.data

import java.io.File
import java.time.Duration
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import mx.edu.dalsavo.rutario.Config
import mx.edu.dalsavo.rutario.data.local.Cache
import mx.edu.dalsavo.rutario.data.local.Estado
import mx.edu.dalsavo.rutario.data.local.RegistroLocal
import mx.edu.dalsavo.rutario.data.local.RutarioDb
import mx.edu.dalsavo.rutario.data.remote.CarreraDto
import mx.edu.dalsavo.rutario.data.remote.ErrorApi
import mx.edu.dalsavo.rutario.data.remote.JornadaDto
import mx.edu.dalsavo.rutario.data.remote.MiPractica
import mx.edu.dalsavo.rutario.data.remote.ResumenDto
import mx.edu.dalsavo.rutario.data.remote.RutarioApi
import mx.edu.dalsavo.rutario.data.remote.llamar
import mx.edu.dalsavo.rutario.dominio.EstadoMarca
import mx.edu.dalsavo.rutario.dominio.Jornada
import mx.edu.dalsavo.rutario.dominio.Jornadas
import mx.edu.dalsavo.rutario.dominio.Marca
import mx.edu.dalsavo.rutario.dominio.Tipo
import retrofit2.HttpException

/** Dato en caché y cuándo llegó del servidor; ambos null si nunca llegó. */
data class EnCache<T>(val datos: T?, val actualizadoEn: Long?)

class RegistrosRepo(private val db: RutarioDb, private val api: RutarioApi, private val json: Json) {
    private val dao get() = db.registros()
    private val cache get() = db.cache()

    val listaResumen: KSerializer<List<ResumenDto>> = ListSerializer(ResumenDto.serializer())
    val listaCarreras: KSerializer<List<CarreraDto>> = ListSerializer(CarreraDto.serializer())
    val listaJornadas: KSerializer<List<JornadaDto>> = ListSerializer(JornadaDto.serializer())

    /** El contenido de [c], o null si no se puede leer con [s]. */
    fun <T> leer(c: Cache, s: KSerializer<T>): T? = runCatching { json.decodeFromString(s, c.json) }.getOrNull()

    /** Marcas del servidor más las locales que el servidor aún no trae. */
    fun fusionar(regs: List<JornadaDto>, locales: List<RegistroLocal>): List<Marca> {
        val remotas = regs.flatMap { it.registros }
        val ids = remotas.map { it.id }.toSet()
        return remotas.map { r ->
            Marca(
                tipo = Tipo.valueOf(r.tipo),
                momento = Instant.parse(r.timestamp),
                estado = EstadoMarca.ENVIADO,
                foto = r.fotoUrl,
                latitud = r.latitud,
                longitud = r.longitud,
                origen = r.origen,
                offline = r.offline,
                servidorId = r.id,
            )
        } + locales.filter { it.servidorId == null || it.servidorId !in ids }.map { l ->
            Marca(
                tipo = Tipo.valueOf(l.tipo),
                momento = Instant.ofEpochMilli(l.momento),
                estado = when (l.estado) {
                    Estado.ENVIADO -> EstadoMarca.ENVIADO
                    Estado.RECHAZADO -> EstadoMarca.RECHAZADO
                    else -> EstadoMarca.PENDIENTE
                },
                foto = l.fotoPath,
                latitud = l.latitud,
                longitud = l.longitud,
                offline = l.offline,
                motivo = l.motivo,
                uuid = l.uuid,
                servidorId = l.servidorId,
            )
        }
    }

    fun marcas(usuarioId: Long): Flow<List<Marca>> =
        combine(cache.observar(claveJornadas(usuarioId)), dao.observar(usuarioId)) { c, locales ->
            fusionar(c?.let { leer(it, listaJornadas) } ?: emptyList(), locales)
        }

    fun jornadas(usuarioId: Long): Flow<List<Jornada>> = JornadasMappedFlow(marcas(usuarioId))

    fun practica(usuarioId: Long): Flow<EnCache<MiPractica>> =
        PracticaMapFlow(cache.observar("practica-$usuarioId"), this)

    fun pendientes(usuarioId: Long): Flow<Int> = dao.contarPendientes(usuarioId)

    fun alumnos(docenteId: Long): Flow<EnCache<List<ResumenDto>>> =
        AlumnosMappedFlow(cache.observar("alumnos-$docenteId"), this)

    fun carreras(): Flow<Map<Long, CarreraDto>> = CarrerasMappedFlow(cache.observar("carreras"), this)

    /** Jornadas de otra persona (solo servidor). */
    fun jornadasDe(usuarioId: Long): Flow<EnCache<List<Jornada>>> =
        JornadasDeMapFlow(cache.observar(claveJornadas(usuarioId)), this)

    /** Trae del servidor las jornadas y la práctica del usuario. */
    suspend fun refrescar(usuarioId: Long) {
        val regs = refrescarJornadasDe(usuarioId)
        val vinculacion = llamar(json) { api.vinculaciones() }.firstOrNull { it.usuarioId == usuarioId }
        val empresa = vinculacion?.empresaId?.let { id -> llamar(json) { api.empresas() }.firstOrNull { it.id == id } }
        guardar("practica-$usuarioId", MiPractica.serializer().nullable, vinculacion?.let { MiPractica(it, empresa) })
        // Lo enviado que el servidor ya trae deja de guardarse aquí.
        dao.borrarEnviadosIncluidos(regs.flatMap { j -> j.registros.map { it.id } })
    }

    suspend fun refrescarJornadasDe(usuarioId: Long): List<JornadaDto> =
        llamar(json) { api.jornadas(usuarioId) }.also { guardar(claveJornadas(usuarioId), listaJornadas, it) }

    /** Los alumnos que ve el docente y las carreras. */
    suspend fun refrescarAlumnos(docenteId: Long) {
        guardar("alumnos-$docenteId", listaResumen, llamar(json) { api.resumen() })
        guardar("carreras", listaCarreras, llamar(json) { api.carreras() })
    }

    /** Encola una marca tomada ahora en este celular. */
    suspend fun registrar(
        usuarioId: Long,
        tipo: Tipo,
        momento: Instant,
        foto: File,
        latitud: Double,
        longitud: Double,
        precision: Float?,
        offline: Boolean,
    ) {
        dao.insertar(
            RegistroLocal(
                uuid = UUID.randomUUID().toString(),
                usuarioId = usuarioId,
                tipo = tipo.name,
                momento = momento.toEpochMilli(),
                fecha = Jornadas.fecha(momento).toString(),
                latitud = latitud,
                longitud = longitud,
                precision = precision,
                fotoPath = foto.path,
                offline = offline,
                estado = Estado.PENDIENTE,
                servidorId = null,
                motivo = null,
                intentos = 0,
                creadoEn = System.currentTimeMillis(),
            ),
        )
    }

    /**
     * Deshace [marca]: si no ha salido del celular se borra aquí; si ya está en el servidor, se
     * borra allá mientras siga dentro de [Config.VENTANA_DESHACER].
     */
    suspend fun deshacer(usuarioId: Long, marca: Marca) {
        if (marca.uuid != null && borrarLocal(marca.uuid)) return
        val id = marca.servidorId ?: marca.uuid?.let { dao.obtener(it)?.servidorId }
            ?: throw ErrorApi(409, "La marca se está enviando. Intenta de nuevo en un momento.")
        if (Duration.between(marca.momento, Instant.now()) > Config.VENTANA_DESHACER) {
            throw ErrorApi(409, "Ya pasó el tiempo para deshacer esta marca.")
        }
        llamar(json) { api.deshacer(id).also { if (!it.isSuccessful) throw HttpException(it) } }
        dao.borrarPorServidor(id)
        // Sale también de las jornadas guardadas, sin esperar al siguiente refresco.
        cache.obtener(claveJornadas(usuarioId))?.let { c ->
            val regs = leer(c, listaJornadas) ?: return@let
            guardar(c.clave, listaJornadas, regs.map { j -> j.copy(registros = j.registros.filter { it.id != id }) }, c.actualizadoEn)
        }
    }

    /** Quita una marca que no se envió (pendiente o rechazada) y su foto. */
    suspend fun descartar(marca: Marca) {
        marca.uuid?.let { borrarLocal(it) }
    }

    private suspend fun borrarLocal(uuid: String): Boolean {
        val foto = dao.obtener(uuid)?.fotoPath
        val borrado = dao.borrarSiNoEnviado(uuid) == 1
        if (borrado) foto?.let { File(it).delete() }
        return borrado
    }

    private suspend fun <T> guardar(clave: String, s: KSerializer<T>, valor: T, cuando: Long = System.currentTimeMillis()) {
        cache.guardar(Cache(clave, json.encodeToString(s, valor), cuando))
    }

    private fun claveJornadas(usuarioId: Long) = "jornadas-$usuarioId"
}
