/*
 * Thrown when a renderer is registered for a view type that already has one.
 */
package com.torvedor.core

class RendererAlreadyExistsException(itemViewType: Int) :
    Exception("Renderer of item view type $itemViewType is already exist")
