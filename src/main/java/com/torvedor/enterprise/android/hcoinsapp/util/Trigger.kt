/*
 * An Event whose payload is a fresh Any, carrying no data.
 */
package com.torvedor.enterprise.android.hcoinsapp.util

class Trigger : Event<Any>(Any())
