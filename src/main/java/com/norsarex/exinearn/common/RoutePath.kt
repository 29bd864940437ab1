package com.norsarex.exinearn.common

/**
 * Argument keys shared by a screen and the fragments it creates.
 */
object RoutePath {
    /**
     * Bundle key; the screen and its fragments must both use this constant, not a literal.
     */
    const val FRAGMENT_ARGUMENT_TYPE = "fragment_argument_type"
}
