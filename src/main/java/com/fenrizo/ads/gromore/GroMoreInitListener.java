/*
 * Hears how startup ends: success, or a failure code and message.
 */
package com.fenrizo.ads.gromore;

public interface GroMoreInitListener {
    void onSuccess();

    void onFailure(int code, String message);
}
