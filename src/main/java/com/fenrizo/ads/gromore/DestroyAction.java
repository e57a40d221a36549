/*
 * Package-private single-method interface with a no-argument destroy call.
 */
package com.fenrizo.ads.gromore;

interface DestroyAction {
    void destroy();
}
