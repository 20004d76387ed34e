// Stand-in for the host's load error kinds.
package com.appodeal.ads.networking

enum class LoadingError {
    InternalError,
    ConnectionError,
    IncorrectAdunit,
    IncorrectCreative,
    TimeoutError,
    NoFill,
}
