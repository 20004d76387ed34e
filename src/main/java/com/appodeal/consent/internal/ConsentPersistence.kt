/*
 * saveConsent writes the whole consent JSON under "consent", and saveConsentInfo writes just the
 * status name under "consent_status", both in the private "appodeal_consent" file. apply() updates
 * memory at once and writes to disk later.
 */
package com.appodeal.consent.internal

import android.content.Context
import com.appodeal.consent.Consent

/**
 * Keeps the consent in the app's SharedPreferences.
 */
internal object ConsentPersistence {

    private fun preferences(context: Context) = context.getSharedPreferences("appodeal_consent", Context.MODE_PRIVATE)

    fun saveConsent(consent: Consent, context: Context) {
        preferences(context).edit().putString("consent", consent.toJson().toString()).apply()
    }

    fun saveConsentInfo(consent: Consent, context: Context) {
        preferences(context).edit().putString("consent_status", consent.status.name).apply()
    }
}
