/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that serves the routes of RutarioApi under /api/ from in-memory data, and
 * the stored photos under /fotos/. Tests start it through ConServidor; main starts it alone.
 */
package mx.edu.dalsavo.rutario.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.Executors
import kotlin.text.Charsets.UTF_8

/** Vida de un access token si nadie la cambia: 15 minutos. */
private const val VIDA_TOKEN_MS = 15 * 60_000L

/**
 * El servidor de prueba de Rutario. [url] es la base de la API ("http://127.0.0.1:PUERTO/api/");
 * con [puerto] 0 toma uno libre al [iniciar] y lo conserva si se detiene y vuelve a iniciar.
 */
class ServidorRutario(private var puerto: Int = 0) {
    private val candado = Any()
    private var datos = Datos().also { it.sembrar() }
    private var http: HttpServer? = null

    /** Vida del access token en ms; se mide al usarlo, así que cambiarla afecta a los ya emitidos. */
    @Volatile
    var vidaTokenMs: Long = VIDA_TOKEN_MS

    private val registro: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** Las peticiones recibidas, como "METODO /ruta" (sin la consulta). */
    val peticiones: List<String> get() = registro

    val url: String get() = "http://127.0.0.1:${checkNotNull(http) { "El servidor no está iniciado." }.address.port}/api/"

    fun iniciar() {
        if (http != null) return
        http = HttpServer.create(InetSocketAddress("127.0.0.1", puerto), 0).apply {
            createContext("/") { atender(it) }
            executor = Executors.newCachedThreadPool { r -> Thread(r, "servidor-rutario").apply { isDaemon = true } }
            start()
            puerto = address.port
        }
    }

    fun detener() {
        http?.stop(0)
        http = null
    }

    /** Descarta todo (datos, sesiones, peticiones, vida del token), vuelve a sembrar y atiende si estaba detenido. */
    fun reiniciar() {
        iniciar()
        synchronized(candado) { datos = Datos().also { it.sembrar() } }
        vidaTokenMs = VIDA_TOKEN_MS
        registro.clear()
    }

    /** Revoca todos los refresh tokens emitidos hasta ahora. */
    fun revocarSesiones() {
        synchronized(candado) { datos.sesiones.forEach { it.revocada = true } }
    }

    private fun atender(ex: HttpExchange) {
        try {
            val ruta = ex.requestURI.rawPath
            registro += "${ex.requestMethod} $ruta"
            val cuerpo = ex.requestBody.readBytes()
            val r = synchronized(candado) {
                val raiz = url.removeSuffix("api/")
                when {
                    ruta.startsWith("/api/") -> Rutas(datos, raiz, vidaTokenMs).atender(
                        Peticion(ex.requestMethod, ruta.removePrefix("/api/").trimEnd('/'), consulta(ex.requestURI.rawQuery), ex.requestHeaders, cuerpo),
                    )
                    ex.requestMethod == "GET" && ruta.startsWith("/fotos/") ->
                        ruta.removePrefix("/fotos/").removeSuffix(".jpg").toLongOrNull()?.let { datos.fotos[it] }
                            ?.let { Respuesta(200, it, "image/jpeg") } ?: fallo(404, "No existe esa foto.")
                    else -> fallo(404, "No existe esa ruta.")
                }
            }
            r.cabeceras.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            if (r.cuerpo == null) {
                ex.sendResponseHeaders(r.codigo, -1)
            } else {
                ex.responseHeaders.add("Content-Type", r.tipo)
                ex.sendResponseHeaders(r.codigo, r.cuerpo.size.toLong())
                ex.responseBody.write(r.cuerpo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            ex.close()
        }
    }

    private fun consulta(q: String?): Map<String, String> =
        q.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), UTF_8)
        }
}

/** Arranca el servidor solo, en el puerto del primer argumento (8080 si no hay), y espera. */
fun main(args: Array<String>) {
    val servidor = ServidorRutario(args.firstOrNull()?.toInt() ?: 8080)
    servidor.iniciar()
    println("Servidor de prueba de Rutario en ${servidor.url}")
    println("Cuentas sembradas (identificador / contraseña / rol):")
    CUENTAS.forEach { println("  %-12s %-13s %-11s %s%s".format(it.identificador, it.password, it.rol, it.nombre, if (it.nota.isEmpty()) "" else " — ${it.nota}")) }
    Thread.currentThread().join()
}
