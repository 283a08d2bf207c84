/*
 * Keeps shared string key values in one place so callers use identical strings.
 */
package com.vallelia.ruler.adv

object UMValueConstant {
    const val FLOATING_WINDOW_ACCESS_SHOW = "floating_window_access_show"
    const val FLOATING_WINDOW_ACCESS_OPEN = "floating_window_access_open"
    const val ADRXP = "adrxp"

}
