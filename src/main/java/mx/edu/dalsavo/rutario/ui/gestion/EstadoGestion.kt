package mx.edu.dalsavo.rutario.ui.gestion

import mx.edu.dalsavo.rutario.data.remote.CarreraDto
import mx.edu.dalsavo.rutario.data.remote.EmpresaDto
import mx.edu.dalsavo.rutario.data.remote.ResumenDto
import mx.edu.dalsavo.rutario.data.remote.UsuarioDto
import mx.edu.dalsavo.rutario.data.remote.ValidacionDto
import mx.edu.dalsavo.rutario.data.remote.VinculacionDto

/** Estado consolidado de la pantalla de gestión. */
data class EstadoGestion(
    val refrescando: Boolean = false,
    val cargado: Boolean = false,
    val alumnos: List<ResumenDto>? = null,
    val docentes: List<ResumenDto>? = null,
    val carreras: Map<Long, CarreraDto> = emptyMap(),
    val validaciones: List<ValidacionDto> = emptyList(),
    val vinculaciones: List<VinculacionDto> = emptyList(),
    val empleadores: List<UsuarioDto> = emptyList(),
    val usuariosAlumnos: List<UsuarioDto> = emptyList(),
    val empresas: Map<Long, EmpresaDto> = emptyMap(),
    val error: String? = null,
)
