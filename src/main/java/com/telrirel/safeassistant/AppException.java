/*
 * An unchecked exception type that adds no fields or constructors.
 */
package com.telrirel.safeassistant;

public final class AppException extends RuntimeException {
}
