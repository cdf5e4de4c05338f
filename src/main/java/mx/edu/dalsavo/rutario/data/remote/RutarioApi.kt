/*
 * Declares the backend's HTTP routes as Retrofit suspend functions, one per endpoint, covering
 * login, time records, links, companies, reports, employer validations and user administration.
 * Functions returning a DTO or list get the decoded body and throw on a non-2xx status, while
 * those returning Response<Unit> hand the status back to the caller. No Authorization header is
 * declared here; TokenInterceptor adds it.
 */
package mx.edu.dalsavo.rutario.data.remote

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** Contrato con el backend de Rutario. */
interface RutarioApi {
    @POST("auth/login")
    suspend fun login(@Body req: LoginReq): SesionDto

    /**
     * Returns Response<Unit>, so a rejected logout reports its status instead of throwing.
     */
    @POST("auth/logout")
    suspend fun logout(@Body req: RefreshReq): Response<Unit>

    @GET("auth/yo")
    suspend fun yo(): UsuarioDto

    @POST("cuenta/aviso")
    suspend fun aceptarAviso(): UsuarioDto

    @PUT("cuenta/password")
    suspend fun cambiarPassword(@Body req: CambioPasswordReq): UsuarioDto

    /** Sube la foto junto con los datos del registro en una petición multipart. */
    @Multipart
    @POST("registros")
    suspend fun crearRegistro(
        @Part foto: MultipartBody.Part,
        @Part("datos") datos: RequestBody,
    ): RegistroDto

    /**
     * Removes the record with this id; as with logout, the caller checks the Response status.
     */
    @DELETE("registros/{id}")
    suspend fun deshacer(@Path("id") id: Long): Response<Unit>

    /** Jornadas de un usuario; `desde` es opcional. */
    @GET("registros/jornadas/{usuarioId}")
    suspend fun jornadas(
        @Path("usuarioId") usuarioId: Long,
        @Query("desde") desde: String? = null,
    ): List<JornadaDto>

    @GET("vinculaciones")
    suspend fun vinculaciones(): List<VinculacionDto>

    @GET("empresas")
    suspend fun empresas(): List<EmpresaDto>

    @GET("carreras")
    suspend fun carreras(): List<CarreraDto>

    /**
     * Callers that omit rol get the ALUMNO summary, since Kotlin applies the default at the call
     * site.
     */
    @GET("reportes/general")
    suspend fun resumen(@Query("rol") rol: String = "ALUMNO"): List<ResumenDto>

    @GET("empleador/hoy")
    suspend fun empleadorHoy(): List<AsignadoDto>

    @PUT("empleador/validaciones")
    suspend fun validar(@Body req: ValidarReq): ValidacionDto

    /**
     * Null bounds are left out of the query string, so both, one or neither range end may be sent.
     */
    @GET("validaciones")
    suspend fun validaciones(
        @Query("desde") desde: String? = null,
        @Query("hasta") hasta: String? = null,
    ): List<ValidacionDto>

    @GET("usuarios")
    suspend fun usuarios(
        @Query("rol") rol: String? = null,
        @Query("q") q: String? = null,
    ): List<UsuarioDto>

    @GET("usuarios/{id}")
    suspend fun usuario(@Path("id") id: Long): UsuarioDto

    @POST("usuarios")
    suspend fun crearUsuario(@Body req: UsuarioReq): UsuarioDto

    @PUT("usuarios/{id}")
    suspend fun actualizarUsuario(@Path("id") id: Long, @Body req: UsuarioReq): UsuarioDto

    /**
     * With no return type the body is discarded, but a failing status still throws.
     */
    @PATCH("usuarios/{id}/activo")
    suspend fun activar(@Path("id") id: Long, @Body req: ActivoReq)

    @POST("usuarios/{id}/restablecer-password")
    suspend fun restablecerPassword(@Path("id") id: Long): RestablecerDto

    @PUT("vinculaciones")
    suspend fun guardarVinculacion(@Body v: VinculacionDto): VinculacionDto
}
