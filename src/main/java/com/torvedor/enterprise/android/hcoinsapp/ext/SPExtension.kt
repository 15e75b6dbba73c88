/*
 * Stores and reads the member number in SharedPreferences under one fixed key.
 */
package com.torvedor.enterprise.android.hcoinsapp.ext

import android.content.SharedPreferences
import androidx.core.content.edit

private const val KEY_SP_MEMBER_NUMBER = "KEY_SP_MEMBER_NUMBER"

fun SharedPreferences.updateMemberNumber(newValue: String) {
    edit {
        putString(KEY_SP_MEMBER_NUMBER, newValue)
    }
}

fun SharedPreferences.getMemberNumber(): String? {
    val memberNumber = getString(KEY_SP_MEMBER_NUMBER, null)
    // An empty stored string is returned as null, just like a missing one.
    if (!memberNumber.isNullOrEmpty()) {
        return memberNumber
    }
    return null
}
