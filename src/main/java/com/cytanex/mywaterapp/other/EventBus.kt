package com.cytanex.mywaterapp.other

import android.util.SparseArray
import com.cytanex.mywaterapp.other.extensions.postOnAppHandler

/**
 * Synchronous event bus keyed by int ids. Every observer must implement Subscriber, because
 * dispatch casts to it.
 */
object EventBus {

    private var nextId = 1

    // the first id is skipped, event ids start at 2
    init {
        nextId++
    }

    /**
     * Ids follow declaration order after init, so dayStatisticsLoaded = 2 through premiumEventId =
     * 10. Reordering these lines changes the values.
     */
    val dayStatisticsLoaded = nextId++
    // the sync error flag
    val syncErrorEvent = nextId++
    // args: a Pair of the change name and a Pair of the row id and the volume
    val dayStatisticsChanged = nextId++
    // the sync enabled flag
    val syncEnabledEvent = nextId++
    val monthStatsLoaded = nextId++
    val monthStatsChanged = nextId++
    val firstLaunchDateEvent = nextId++
    val dailyGoalEvent = nextId++
    val premiumEventId = nextId++
    // tip cards were shown
    val advicesShown = nextId++
    // the weight on the daily-goal page changed
    val weightChangedEvent = nextId++
    // the drinks list was edited in the drinks settings
    val drinksUpdated = nextId++
    private val observers = SparseArray<ArrayList<Any>>()
    private val pendingRemovals = SparseArray<ArrayList<Any>>()
    private val pendingAdds = SparseArray<ArrayList<Any>>()
    /**
     * Counts nested dispatch calls. While it is nonzero, adds and removes are queued instead of
     * applied.
     */
    private var postDepth = 0
    private val buffer = ArrayList<Subscriber>(10)


    interface Subscriber {
        fun onEvent(eventId: Int, vararg args: Any)
    }

    /**
     * Runs every subscriber on the calling thread before returning. A subscriber may dispatch
     * again, which nests.
     */
    fun dispatch(eventId: Int, vararg args: Any) {
        postDepth++
        val list = observers[eventId]
        if (list != null && list.isNotEmpty()) {
            // Callbacks run over a snapshot, so the live list is not iterated while they execute.
            val copy = ArrayList(list)
            for (subscriber in copy) {
                (subscriber as Subscriber).onEvent(eventId, *args)
            }
        }
        postDepth--
        // changes requested while dispatching are applied once the outermost dispatch ends
        if (postDepth == 0) {
            // Removals are applied before adds. An observer removed and added during the same
            // dispatch ends up registered.
            if (pendingRemovals.size() != 0) {
                val count = pendingRemovals.size()
                for (i in 0 until count) {
                    val k = pendingRemovals.keyAt(i)
                    val arrayList = pendingRemovals[k]
                    for (subscriber in arrayList!!) {
                        removeObserver(subscriber, k)
                    }
                }
                pendingRemovals.clear()
            }
            if (pendingAdds.size() != 0) {
                val count = pendingAdds.size()
                for (i in 0 until count) {
                    val k = pendingAdds.keyAt(i)
                    val arrayList = pendingAdds[k]
                    for (subscriber in arrayList!!) {
                        addObserver(subscriber, k)
                    }
                }
                pendingAdds.clear()
            }
        }
    }

    /**
     * Dispatches later through the app handler instead of inside the caller.
     */
    fun post(eventId: Int, vararg args: Any) {
        postOnAppHandler { dispatch(eventId, *args) }
    }

    fun addObserver(observer: Any, eventId: Int) {
        if (postDepth != 0) {
            var list = pendingAdds[eventId]
            if (list == null) {
                list = ArrayList()
                pendingAdds.put(eventId, list)
            }
            list.add(observer)
            return
        }
        var listeners = observers[eventId]
        if (listeners == null) {
            listeners = ArrayList()
            observers.put(eventId, listeners)
        }
        when {
            // Adding an already registered observer is a no-op, including queued adds.
            listeners.contains(observer) -> {
                return
            }
            else -> {
                listeners.add(observer)
            }
        }
    }

    fun removeObserver(observer: Any, eventId: Int) {
        if (postDepth != 0) {
            var list = pendingRemovals[eventId]
            if (list == null) {
                list = ArrayList()
                pendingRemovals.put(eventId, list)
            }
            list.add(observer)
            return
        }
        val listeners = observers[eventId]
        // Removing an unregistered observer or an unknown id does nothing.
        listeners?.remove(observer)
    }
}
