/*
 * Splits consent failures into LoadingError and ShowingError, each an Exception that carries its
 * message.
 */
package com.appodeal.consent

sealed class ConsentManagerError(message: String) : Exception(message) {
    class LoadingError(message: String) : ConsentManagerError(message)
    class ShowingError(message: String) : ConsentManagerError(message)
}
