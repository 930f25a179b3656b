package com.talnora.os.listener;

/**
 * Tells whether a share went through.
 */
public interface EfunCocShareListener {
    void onResult(boolean suc);
}
