package coroutines

/**
 * Persistent context for the coroutine. It is an indexed set of [Element] instances.
 */
public interface CoroutineContext {
    /**
     * Returns the element with the given [key], or `null`.
     */
    public operator fun <E : Element> get(key: Key<E>): E?

    /**
     * A key of this coroutine context element.
     */
    public interface Key<E : Element>

    /**
     * An element of the [CoroutineContext].
     * An element of the coroutine context is a context by itself.
     */
    public interface Element : CoroutineContext
}
