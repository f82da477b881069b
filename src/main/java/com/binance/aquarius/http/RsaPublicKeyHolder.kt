/*
 * Process-wide holder whose mutable property keeps a public key as text, so any code can read or
 * replace it.
 */
package com.binance.aquarius.http

object RsaPublicKeyHolder {
    var publicKey =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDcQydTyiJK9qnVMHdnKxuevJEVG2g7qccJjNBVyGYi0U8xpdmnPtt6tEGtOAhrswSTvAWKBaDkgbH3KRCpy+j7jpM2QeUkj0blWtvmrK0O5otTvmaZr8wEIDX5gHnHXZMI/pwkLosD1B+mPUpp71t1V3CCZ/gL27xPv4axF89O8QIDAQAB";

}
