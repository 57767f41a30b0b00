package c.p

import java.util.SortedSet
import java.util.TreeSet

/**
 * Returns a [SortedSet][java.util.SortedSet] of all characters.
 */
public fun CharSequence.toSortedSet(): SortedSet<Char>
        = toCollection(TreeSet())
