/*
 * Extends ContentSource and declares no members of its own.
 */
package com.telrirel.safeassistant;

public interface DownloadAidlExtension extends ContentSource {
}
