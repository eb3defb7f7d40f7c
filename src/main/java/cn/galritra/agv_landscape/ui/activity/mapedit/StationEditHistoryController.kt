/*
 * Keeps undo and redo stacks of station edit snapshots, where the bottom undo entry is the initial
 * state, so undo never removes it. Each successful record, or a replacement of the latest entry,
 * clears the redo stack. undo moves the top entry to redo and returns the entry under it. redo
 * moves an entry back and returns it. Restores should run inside applySnapshot so that record
 * calls made during the restore are ignored.
 */
package cn.galritra.agv_landscape.ui.activity.mapedit

import android.os.SystemClock
import java.util.ArrayDeque

/**
 * 站点编辑面板的撤销／重做栈。静止空闲期一次本地手势编辑记为一步。
 */
internal class StationEditHistoryController(
    private val debounceMs: Long = DEFAULT_DEBOUNCE_MS,
    private val nowMillis: () -> Long = { SystemClock.uptimeMillis() }
) {

    private val undoStack = ArrayDeque<StationEditSnapshot>()
    private val redoStack = ArrayDeque<StationEditSnapshot>()
    // Set only when the debounce check passes, including when the snapshot is then skipped as a
    // duplicate.
    private var lastRecordAt = 0L
    var isApplyingSnapshot = false
        private set

    /** 撤销栈底部保留初始快照，因此至少两项时才可撤销。 */
    val canUndo: Boolean
        get() = undoStack.size > 1

    val canRedo: Boolean
        get() = redoStack.isNotEmpty()

    fun isPristine(): Boolean = undoStack.size <= 1 && redoStack.isEmpty()

    fun clear() {
        undoStack.clear()
        redoStack.clear()
    }

    fun initialize(snapshot: StationEditSnapshot?) {
        clear()
        snapshot?.let(undoStack::addLast)
    }

    fun replaceInitialIfPristine(snapshot: StationEditSnapshot?): Boolean {
        snapshot ?: return false
        if (!isPristine()) return false
        clear()
        undoStack.addLast(snapshot)
        // Resets the debounce clock so the first edit after the new baseline is not dropped.
        lastRecordAt = 0L
        return true
    }

    fun replaceLatestSnapshot(snapshot: StationEditSnapshot?): Boolean {
        snapshot ?: return false
        if (undoStack.isEmpty()) return false
        undoStack.removeLast()
        undoStack.addLast(snapshot)
        redoStack.clear()
        return true
    }

    fun record(snapshot: StationEditSnapshot, force: Boolean = false): Boolean {
        if (isApplyingSnapshot) return false
        val now = nowMillis()
        // With a 150 ms debounce and the last record at 1000, a call at 1100 is dropped because
        // 100 < 150; force skips this check.
        if (!force && now - lastRecordAt < debounceMs) return false
        lastRecordAt = now
        if (undoStack.lastOrNull() == snapshot) return false
        undoStack.addLast(snapshot)
        redoStack.clear()
        return true
    }

    fun undo(): StationEditSnapshot? {
        if (!canUndo) return null
        // With undo [A, B], redo becomes [B] and A is returned for the caller to apply.
        redoStack.addLast(undoStack.removeLast())
        return undoStack.lastOrNull()
    }

    fun redo(): StationEditSnapshot? {
        val snapshot = (if (redoStack.isEmpty()) null else redoStack.removeLast()) ?: return null
        undoStack.addLast(snapshot)
        return snapshot
    }

    fun applySnapshot(block: () -> Unit) {
        isApplyingSnapshot = true
        try {
            block()
        } finally {
            isApplyingSnapshot = false
        }
    }

    private companion object {
        const val DEFAULT_DEBOUNCE_MS: Long = 150L
    }
}
