/*
 * Empty marker interface that action types implement; it declares no members.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.base.intent

interface Action
