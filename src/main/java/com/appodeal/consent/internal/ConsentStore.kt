/*
 * Holds the consent and the shown flag in memory only; consentUrl always reads ConsentManager's
 * current value.
 */
package com.appodeal.consent.internal

import com.appodeal.consent.Consent
import com.appodeal.consent.ConsentManager

internal object ConsentStore {
    val consentUrl: String get() = ConsentManager.consentUrl

    var isFormShown = false

    var consent = Consent()
}
