/*
 * An already settled outcome holding a result or an exception: callbacks run at once on the
 * calling thread, every then form funnels into thenAsync, and unchecked callback exceptions reach
 * the caller.
 */
package org.braledex.util.promise;

import org.braledex.util.AsyncFunction;
import org.braledex.util.Function;

/**
 * The outcome of a done task; a checked exception thrown by a callback fails the returned promise.
 */
public final class Promise<V, E extends Exception> {

    private final V result;
    /**
     * Null means success, so newExceptionPromise(null) behaves as a null result.
     */
    private final E exception;

    private Promise(V result, E exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <V, E extends Exception> Promise<V, E> newResultPromise(V result) {
        return new Promise<>(result, null);
    }

    public static <V, E extends Exception> Promise<V, E> newExceptionPromise(E exception) {
        return new Promise<>(null, exception);
    }

    public V getOrThrow() throws E {
        if (exception != null) {
            throw exception;
        }
        return result;
    }

    public <VOUT> Promise<VOUT, E> then(Function<? super V, VOUT, E> onResult) {
        // The one-callback form rethrows the failure unchanged, so it keeps its type E.
        return then(onResult, e -> {
            throw e;
        });
    }

    public <VOUT, EOUT extends Exception> Promise<VOUT, EOUT> then(Function<? super V, VOUT, EOUT> onResult,
            Function<? super E, VOUT, EOUT> onException) {
        // Wrapping each callback's value in a result promise lets onException turn a failure into
        // a result.
        return thenAsync(value -> newResultPromise(onResult.apply(value)),
                e -> newResultPromise(onException.apply(e)));
    }

    @SuppressWarnings("unchecked")
    public <VOUT, EOUT extends Exception> Promise<VOUT, EOUT> thenAsync(AsyncFunction<? super V, VOUT, EOUT> onResult,
            AsyncFunction<? super E, VOUT, EOUT> onException) {
        try {
            return (Promise<VOUT, EOUT>) (exception == null ? onResult.apply(result) : onException.apply(exception));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            return newExceptionPromise((EOUT) e);
        }
    }

    public Promise<V, E> thenAlways(Runnable onComplete) {
        // Runs at once, on success and failure alike, then returns this same promise.
        onComplete.run();
        return this;
    }
}
