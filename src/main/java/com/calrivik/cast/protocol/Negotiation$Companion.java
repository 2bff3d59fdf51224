/*
 * Empty holder; Negotiation keeps one shared instance in its Companion field.
 */
package com.calrivik.cast.protocol;

public final class Negotiation$Companion {

}
