// Stand-in for the identity-verification SDK's data-center enum (com.ixrerex; not served by any registry).
package com.ixrerex.core.enums

enum class IxrerexDataCenter { US, EU, SG }
