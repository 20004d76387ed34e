package com.appodeal.consent

import com.appodeal.consent.internal.ConsentStore

/**
 * Global settings; set them before calling ConsentForm.load().
 */
object ConsentManager {

    /** Where the consent page is fetched from. */
    var consentUrl: String = ""

    /** The stored consent. */
    val consent: Consent get() = ConsentStore.consent

    /** The app's own vendors, which the consent page lists. */
    var customVendors: List<String> = emptyList()
}
