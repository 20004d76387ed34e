// Stand-in for the MRAID renderer's click callback: told whether a click was handled.
package com.explorestack.iab.utils

interface IabClickCallback {
    fun clickHandled()
    fun clickHandleError()
}
