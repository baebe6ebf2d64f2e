package com.ixmevik.student.callbacks;

/**
 * Callback with three arguments.
 */
public interface Callback3<A, B, C> {
    void run(A a, B b, C c);
}
