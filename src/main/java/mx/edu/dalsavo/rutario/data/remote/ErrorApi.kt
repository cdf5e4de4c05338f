/*
 * Exception carrying an HTTP status code alongside the user-facing message.
 */
package mx.edu.dalsavo.rutario.data.remote

class ErrorApi(val codigo: Int, mensaje: String) : Exception(mensaje)
