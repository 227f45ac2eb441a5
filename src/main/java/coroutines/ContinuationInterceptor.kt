package coroutines

import kotlin.coroutines.Continuation

/**
 * Context element that intercepts continuations.
 */
interface ContinuationInterceptor : CoroutineContext.Element {
    /**
     * The key that defines *the* context interceptor.
     */
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * Returns the intercepted continuation.
     */
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    /**
     * Releases an intercepted [continuation].
     */
    fun releaseInterceptedContinuation(continuation: Continuation<*>)
}
