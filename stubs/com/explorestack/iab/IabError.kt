// Stand-in for the MRAID renderer's error.
package com.explorestack.iab

class IabError(val code: Int, val message: String?)
