/*
 * Copies a collection's elements into a caller-supplied array, reusing that array when it is large
 * enough and otherwise allocating one with the same component type. It also copes with an iterator
 * that yields fewer or more elements than the reported size.
 */
package app.collections

import java.util.Arrays

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toArray(array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val collectionSize = size
    if (collectionSize == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val it = iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    var result = if (collectionSize <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, collectionSize) as Array<Any?>

    var index = 0
    while (true) {
        result[index++] = it.next()
        if (index >= result.size) {
            if (!it.hasNext()) return result
            // grow by about half, capped just below the largest possible array size
            var newSize = (index * 3 + 1) ushr 1
            // Grows by about half, for example 10 to 15; if that overflows or fails to grow, it
            // jumps to the cap, and at the cap it cannot grow.
            if (newSize <= index) {
                if (index >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!it.hasNext()) {
            // A reused caller array gets a null after the last element, and an allocated array is
            // trimmed to exactly index elements.
            if (result === array) {
                array[index] = null
                return array
            }
            return Arrays.copyOf(result, index)
        }
    }
}
