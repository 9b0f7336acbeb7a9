/*
 * Builds a Uri from an int, a package string and a name.
 */
package com.telrirel.safeassistant;

import android.net.Uri;

public interface UriResolver {
    Uri buildUri(int i, String pkg, String name);
}
