/*
 * A GlobalEvent subtype carrying a single ids string.
 */
package com.torvedor.enterprise.android.hcoinsapp.event

data class GameChance(
    val ids:String
):GlobalEvent
