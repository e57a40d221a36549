package com.fenrizo.ads.gromore;

/**
 * A host-supplied reporter the config can carry. Nothing in the module calls it.
 */
public interface GroMoreAdReporter {
}
