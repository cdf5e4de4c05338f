/*
 * Maps a role code to its display label; any unrecognized code, including empty, becomes "Alumno".
 */
package mx.edu.dalsavo.rutario.data.remote

fun etiquetaRol(rol: String): String = when (rol) {
    "DIRECTIVO" -> "Directivo"
    "VINCULADOR" -> "Vinculador"
    "DOCENTE" -> "Docente"
    "ORIENTADOR" -> "Orientador"
    "EMPLEADOR" -> "Empleador"
    "ROOT" -> "Root"
    else -> "Alumno"
}
