/*
 * Adds nothing to BaseSupport; it only gives that behaviour a concrete type.
 */
package com.telrirel.safeassistant;

public class DefaultSupport extends BaseSupport {

}
