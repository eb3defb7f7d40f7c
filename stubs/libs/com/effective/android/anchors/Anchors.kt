// Stand-in for the anchors startup library (com.effective.android.anchors); called members only.
package com.effective.android.anchors

import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One startup step. [run] gets the task id; async tasks run on a background thread.
 */
abstract class Task @JvmOverloads constructor(
    val id: String,
    val isAsyncTask: Boolean = false
) {
    abstract fun run(name: String)
}

/**
 * Maps a task name to a new task.
 */
interface TaskCreator {
    fun createTask(taskName: String): Task
}

/**
 * A named group of tasks, run in the order they were added.
 */
class Project private constructor(name: String, val tasks: List<Task>) : Task(name, false) {

    /** Runs the project's tasks in place (sync only); [AnchorsManager.start] is the normal way in. */
    override fun run(name: String) {
        tasks.forEach { it.run(it.id) }
    }

    /**
     * Builds tasks by name through a [TaskCreator].
     */
    open class TaskFactory(private val creator: TaskCreator) {
        fun getTask(taskId: String): Task = creator.createTask(taskId)
    }

    class Builder(private val name: String, private val factory: TaskFactory) {
        private val tasks = ArrayList<Task>()

        fun add(taskId: String): Builder {
            tasks.add(factory.getTask(taskId))
            return this
        }

        fun build(): Project = Project(name, tasks.toList())
    }
}

/**
 * Starts tasks: sync ones on the calling thread, async ones on a background pool. [start] returns
 * once every anchor task has finished; the others may still be running.
 */
class AnchorsManager private constructor() {

    private var debuggable = false
    private val anchors = LinkedHashSet<String>()

    fun debuggable(debuggable: Boolean): AnchorsManager {
        this.debuggable = debuggable
        return this
    }

    fun addAnchor(vararg taskIds: String): AnchorsManager {
        anchors.addAll(taskIds)
        return this
    }

    fun start(task: Task) {
        val tasks = if (task is Project) task.tasks else listOf(task)
        val waitFor = tasks.filter { it.id in anchors }
        val latch = CountDownLatch(waitFor.size)
        var anchorFailure: Throwable? = null
        for (t in tasks) {
            val isAnchor = t in waitFor
            val body = Runnable {
                val begin = System.currentTimeMillis()
                try {
                    t.run(t.id)
                } catch (e: Throwable) {
                    if (!isAnchor) throw e
                    synchronized(this) { if (anchorFailure == null) anchorFailure = e }
                } finally {
                    if (debuggable) {
                        Log.d(TAG, "task ${t.id} done in ${System.currentTimeMillis() - begin} ms " +
                            "on ${Thread.currentThread().name}")
                    }
                    if (isAnchor) latch.countDown()
                }
            }
            if (t.isAsyncTask) executor.execute(body) else body.run()
        }
        latch.await()
        anchors.clear()
        synchronized(this) { anchorFailure }?.let { throw RuntimeException("anchor task failed", it) }
    }

    companion object {
        private const val TAG = "Anchors"
        private val instance = AnchorsManager()
        private val executor: ExecutorService = Executors.newCachedThreadPool { r ->
            Thread(r, "anchors-task").apply { isDaemon = true }
        }

        @JvmStatic
        fun getInstance(): AnchorsManager = instance
    }
}
