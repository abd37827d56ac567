/*
 * Identifies each settings row; SettingsItem hands this value to its click listener.
 */
package com.app.ui.main

enum class Settings {
    EDIT_PROFILE,
    CHANGE_PASSWORD,
    RATE_US,
    TERMS,
    KVKK,
    CONTACT_US,
    LOG_OUT,
    DELETE_ACCOUNT
}
