/*
 * Declares an empty class ShareGoodActivity with no members or supertype.
 */
package com.norsarex.exinearn.ui.main.good

class ShareGoodActivity
