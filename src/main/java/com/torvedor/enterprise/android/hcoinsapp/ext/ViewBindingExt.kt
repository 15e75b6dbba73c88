/*
 * Searches the generic superclass type arguments for a ViewBinding class, climbing the class
 * hierarchy, and passes the first match to block.
 */
package com.torvedor.enterprise.android.hcoinsapp.ext

import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

fun <V : ViewBinding> withGenericViewBinding(aClass: Class<*>, block: (Class<V>) -> V): V {
    try {
        val type = aClass.genericSuperclass
        if (type is ParameterizedType) {
            type.actualTypeArguments.forEach {
                val vbClass: Class<V>
                try {
                    // Type arguments that are not plain classes fail this cast and are skipped.
                    vbClass = it as Class<V>
                } catch (e: Exception) {
                    return@forEach
                }
                if (ViewBinding::class.java.isAssignableFrom(vbClass)) {
                    return block(vbClass)
                }
            }
        }
        // Reaching the top of the hierarchy yields a null class; that failure, like any failure
        // from block, becomes IllegalArgumentException.
        return withGenericViewBinding(aClass.superclass, block)
    } catch (e: Exception) {
        e.printStackTrace()
        throw IllegalArgumentException("There is no generic of ViewBinding.")
    }
}
