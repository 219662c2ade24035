/*
 * Plain stand-in for the desugar runtime's ThrowableExtension, which no registry serves as a library;
 * the app only imports it.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
}
