/*
 * Turns a SharedPreferences entry into a Kotlin property delegate, so reading the property fetches
 * the stored value and assigning to it writes one back. Each typed extension picks a default value
 * plus a getter and setter reference, then passes them to one of two private builders that wrap
 * them in a ReadWriteProperty. The delegate keeps the preferences instance and key it was built
 * with, so the object holding the property is never consulted.
 */
package com.torvedor.core

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Builds the delegate for non-null types; the T : Any bound keeps null out of both the default and
 * any assigned value.
 */
private fun <T : Any> delegate(
        preferences: SharedPreferences,
        key: String,
        defaultValue: T,
        getter: SharedPreferences.(key: String, def: T) -> T,
        setter: SharedPreferences.Editor.(key: String, value: T) -> SharedPreferences.Editor
): ReadWriteProperty<SharedPreferences, T> =
        object : ReadWriteProperty<SharedPreferences, T> {
            // Reads through the captured preferences rather than thisRef; when the key is absent
            // the getter returns defaultValue.
            override fun getValue(thisRef: SharedPreferences, property: KProperty<*>) =
                    preferences.getter(key, defaultValue)

            override fun setValue(thisRef: SharedPreferences, property: KProperty<*>, value: T) {
                // Every assignment opens its own editor and ends with apply(), which updates the
                // in-memory values at once and writes to disk in the background, so several
                // assignments in a row are separate edits.
                preferences.edit().setter(key, value).apply()
            }
        }

/**
 * Works like delegate but lets T be null, so string and stringSet can both store and return null;
 * its owner type is Any, while those public wrappers narrow it to SharedPreferences.
 */
private fun <T> delegateNullable(
        preferences: SharedPreferences,
        key: String,
        defaultValue: T?,
        getter: SharedPreferences.(key: String, def: T?) -> T?,
        setter: SharedPreferences.Editor.(key: String, value: T?) -> SharedPreferences.Editor
): ReadWriteProperty<Any, T?> =
        object : ReadWriteProperty<Any, T?> {
            override fun getValue(thisRef: Any, property: KProperty<*>) =
                    preferences.getter(key, defaultValue)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
                preferences.edit().setter(key, value).apply()
            }
        }

/**
 * Example: with nothing stored under the key, reading gives 0; assigning 5 runs edit().putInt(key,
 * 5).apply(). The getter and setter parameters let a caller swap in other accessors with the same
 * shape.
 */
fun SharedPreferences.int(
        key: String,
        def: Int = 0,
        getter: SharedPreferences.(key: String, def: Int) -> Int = SharedPreferences::getInt,
        setter: SharedPreferences.Editor.(key: String, value: Int) -> SharedPreferences.Editor =
                SharedPreferences.Editor::putInt
) =
        delegate(this, key, def, getter, setter)


fun SharedPreferences.long(
        key: String,
        def: Long = 0,
        getter: SharedPreferences.(key: String, def: Long) -> Long = SharedPreferences::getLong,
        setter: SharedPreferences.Editor.(key: String, value: Long) -> SharedPreferences.Editor =
                SharedPreferences.Editor::putLong
) =
        delegate(this, key, def, getter, setter)


fun SharedPreferences.string(
        key: String,
        def: String? = null,
        getter: SharedPreferences.(key: String, def: String?) -> String? = SharedPreferences::getString,
        setter: SharedPreferences.Editor.(key: String, value: String?) -> SharedPreferences.Editor =
                SharedPreferences.Editor::putString
): ReadWriteProperty<SharedPreferences, String?> =
        delegateNullable(this, key, def, getter, setter)


/**
 * Reuses getString and putString but with a non-null String type, so it goes through delegate
 * rather than delegateNullable.
 */
fun SharedPreferences.stringNonNull(
        key: String,
        def: String = "",
        getter: SharedPreferences.(key: String, def: String) -> String = SharedPreferences::getString,
        setter: SharedPreferences.Editor.(key: String, value: String) -> SharedPreferences.Editor =
                SharedPreferences.Editor::putString
) =
        delegate(this, key, def, getter, setter)


fun SharedPreferences.stringSet(
        key: String,
        def: Set<String>? = null,
        getter: SharedPreferences.(key: String, def: Set<String>?) -> Set<String>? = SharedPreferences::getStringSet,
        setter: SharedPreferences.Editor.(key: String, value: Set<String>?) -> SharedPreferences.Editor =
                SharedPreferences.Editor::putStringSet
): ReadWriteProperty<SharedPreferences, Set<String>?> =
        delegateNullable(this, key, def, getter, setter)


/**
 * Non-null counterpart of stringSet, falling back to an empty set when the key is absent.
 */
fun SharedPreferences.stringSetNonNull(
        key: String,
        def: Set<String> = emptySet(),
        getter: SharedPreferences.(key: String, def: Set<String>) -> Set<String> = SharedPreferences::getStringSet,
        setter: SharedPreferences.Editor.(key: String, value: Set<String>) -> SharedPreferences.Editor = SharedPreferences.Editor::putStringSet
) =
        delegate(this, key, def, getter, setter)


fun SharedPreferences.boolean(
        key: String,
        def: Boolean = false,
        getter: SharedPreferences.(key: String, def: Boolean) -> Boolean = SharedPreferences::getBoolean,
        setter: SharedPreferences.Editor.(key: String, value: Boolean) -> SharedPreferences.Editor =
                SharedPreferences.Editor::putBoolean
) =
        delegate(this, key, def, getter, setter)


fun SharedPreferences.float(
        key: String,
        def: Float = 0f,
        getter: SharedPreferences.(key: String, def: Float) -> Float = SharedPreferences::getFloat,
        setter: SharedPreferences.Editor.(key: String, value: Float) -> SharedPreferences.Editor =
                SharedPreferences.Editor::putFloat
) =
        delegate(this, key, def, getter, setter)
