package com.zentalia.library.rxjava;

/**
 * no args function that returns a value.
 *
 * @param <R> the returned value type
 */
public interface Function0<R> {

    /**
     * Calculate a value.
     *
     * @return the result of the function
     */
    R apply();

}
