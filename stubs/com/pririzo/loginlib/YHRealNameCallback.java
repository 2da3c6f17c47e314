/*
 * Stand-in for the maker's login library, which no registry serves: the answer to a real-name
 * verification.
 */
package com.pririzo.loginlib;

public interface YHRealNameCallback {
    void onSuccess();

    void onError(Exception error);
}
