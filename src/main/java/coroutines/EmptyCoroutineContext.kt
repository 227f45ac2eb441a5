package coroutines

import java.io.Serializable

/**
 * A coroutine context with no elements.
 */
object EmptyCoroutineContext : CoroutineContext, Serializable {

    private const val serialVersionUID: Long = 0L

    /**
     * Deserialization returns the singleton, so identity checks still hold.
     */
    private fun readResolve(): Any = EmptyCoroutineContext

    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String = "EmptyCoroutineContext"

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial
    /**
     * Empty is the identity for plus, so the argument is returned as is.
     */
    fun plus(context: CoroutineContext): CoroutineContext = context
    fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this
}
