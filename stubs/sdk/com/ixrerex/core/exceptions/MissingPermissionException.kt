// Stand-in for the identity-verification SDK's exception (com.ixrerex; not served by any registry).
package com.ixrerex.core.exceptions

class MissingPermissionException(val missingPermissions: Array<String>) :
    Exception("Missing permissions: ${missingPermissions.joinToString()}")
