// Stand-in for the RxHttp library's download Progress (rxhttp.wrapper.entity).
package rxhttp.wrapper.entity

/** Download progress: bytes written so far, total bytes (-1 when unknown) and bytes per second. */
class Progress(val currentSize: Long, val totalSize: Long, val speed: Long) {
    /** Percent done, 0..100; -1 when the total is unknown. */
    val progress: Int = if (totalSize > 0) (currentSize * 100 / totalSize).toInt() else -1
}
