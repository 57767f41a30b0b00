package c.n

import java.util.Enumeration

/**
 * Returns an [Sequence] wrapping the original [Enumeration], which is iterated over as the resulting sequence is iterated.
 */
private inline fun <T> Enumeration<T>.asSequence(): Sequence<T>
        = this.iterator().asSequence()
