/*
 * Pairs a step label with a nullable success flag, so a step may have no outcome set.
 */
package com.example.mailorganizer.util

data class Step(val success: Boolean?, val label: String)
