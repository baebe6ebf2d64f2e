package com.ixmevik.student.callbacks;

/**
 * Callback with two arguments, such as (code, msg) for login and logout listeners or (view, data)
 * for clicks.
 */
public interface Callback2<A, B> {
    void run(A a, B b);
}
