/*
 * Thrown when a view type has no renderer to use or remove.
 */
package com.torvedor.core

class RendererNotExistsException(itemViewType: Int) :
    Exception("Renderer of item view type $itemViewType is not exist")
