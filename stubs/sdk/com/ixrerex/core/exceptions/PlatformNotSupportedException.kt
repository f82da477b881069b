// Stand-in for the identity-verification SDK's exception (com.ixrerex; not served by any registry).
package com.ixrerex.core.exceptions

class PlatformNotSupportedException(message: String) : Exception(message)
