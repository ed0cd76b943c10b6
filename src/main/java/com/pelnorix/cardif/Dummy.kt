/*
 * Declares an empty class with no members or behaviour of its own.
 */
package com.pelnorix.cardif

class Dummy {
}
