// Stand-in for the bank-link SDK's public API (not served by any registry); members its callers use only.
package com.pelleza.link.configuration

enum class PlaidEnvironment { PRODUCTION }

enum class PlaidProduct { AUTH }

enum class LinkLogLevel { ERROR }
