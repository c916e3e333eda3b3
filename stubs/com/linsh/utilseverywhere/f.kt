// Stand-in for the utility library com.linsh.utilseverywhere, which no registry here serves: its
// init f.a(context) keeps the context that the library's utilities work with.
package com.linsh.utilseverywhere

import android.content.Context

object f {
    var context: Context? = null
        private set

    @JvmStatic
    fun a(context: Context) {
        this.context = context
    }
}
