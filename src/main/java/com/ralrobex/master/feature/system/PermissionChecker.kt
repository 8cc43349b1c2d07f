/*
 * Reads one policy flag from the policy's page_default preferences.
 */
package com.ralrobex.master.feature.system

import app.remote.config.PolicyManager

/** Whether the policy runs the app in its strict verify mode, where the start asks for the storage permission only. */
object PermissionChecker {

    /**
     * An absent key reads as false, which is the normal mode.
     */
    @JvmStatic
    fun isRestricted(): Boolean =
        PolicyManager.getInstance().getSharedPrefs("page_default").getBoolean("strict_verify_mode", false)
}
