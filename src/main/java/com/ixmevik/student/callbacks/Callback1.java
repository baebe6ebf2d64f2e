package com.ixmevik.student.callbacks;

/**
 * Callback with one argument.
 */
public interface Callback1<A> {
    void run(A a);
}
