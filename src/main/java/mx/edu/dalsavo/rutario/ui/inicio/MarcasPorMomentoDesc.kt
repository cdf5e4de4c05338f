/*
 * Orders marks newest first by swapping the arguments to compareValues on their momento.
 */
package mx.edu.dalsavo.rutario.ui.inicio

import java.util.Comparator

import mx.edu.dalsavo.rutario.dominio.Marca

/** El más reciente primero: ordena por momento, de forma descendente. */
object MarcasPorMomentoDesc : Comparator<Marca> {
    override fun compare(a: Marca, b: Marca) = compareValues(b.momento, a.momento)
}
