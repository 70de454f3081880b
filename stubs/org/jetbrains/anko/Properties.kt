// Stand-in for Anko's View background properties in org.jetbrains.anko (Anko is not served).
// The resource forms can only be written; reading them throws, as a View keeps no resource id.
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource can only be set")
    set(value) {
        setBackgroundResource(value)
    }

var View.backgroundColorResource: Int
    get() = throw UnsupportedOperationException("backgroundColorResource can only be set")
    set(value) {
        setBackgroundColor(ContextCompat.getColor(context, value))
    }
