/*
 * Orders map entries by their String key alone using compareValues, so the values, of any type,
 * never affect the order.
 */
package cn.galritra.agv_landscape.app.bridge

private class EntryKeyComparator<T> : kotlin.Comparator<kotlin.collections.Map.Entry<String, *>> {
    override fun compare(a: kotlin.collections.Map.Entry<String, *>, b: kotlin.collections.Map.Entry<String, *>): Int {
        return compareValues(a.key, b.key)
    }
}
