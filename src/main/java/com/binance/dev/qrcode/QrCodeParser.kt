package com.binance.dev.qrcode

/**
 * A supported qr code can be recognized into two main parts:
 * header and payload.
 * - |||| <- header sign, 4 chars
 * - || <- category, 2 chars
 * - | <- subtype, 1 char
 * - | <- separator sign, 1 char
 * - parameter(s), split by the separator sign
 *
 * i.e. BQP@LO01ERROR@Mobile Client Handler Exception
 *
 * BQP@ <- header
 * LO0 <- tail type (category + subtype)
 * 1 <- separator sign
 * ERROR@Mobile Client Handler Exception <- params in a single string
 */
class QrCodeParser {
    /**
     * Keys are category plus subtype, three chars; each value is one instance reused by every
     * parse.
     */
    private val actionsByType = hashMapOf<String, QrCodeAction?>()
    private val prefix = "BQP@"

    init {
        actionsByType["LO0"] = QrCodeAction.ScanToLogin()
    }

    /**
     * Nine chars leaves at least one payload char after the separator; below that, params stay
     * empty.
     */
    private fun isLongEnough(content: String) = content.length >= 9

    private fun hasPrefix(header: String) = prefix == header

    private fun getSeparator(content: String) = content.substring(7, 8)

    private fun getCategory(content: String) = content.substring(4, 6)

    private fun getHeader(content: String) = content.substring(0, 4)

    private fun getPayload(content: String) = content.substring(8)

    private fun getSubtype(content: String) = content.substring(6, 7)

    /**
     * Content under seven chars throws QrCodeSyntaxException; seven or eight chars with a known
     * type give the action with no params.
     */
    fun parse(content: String): QrCodeAction {
        try {
            if (!hasPrefix(getHeader(content)))
                throw QrCodeUnKnownException()
            val typeKey = "${getCategory(content)}${getSubtype(content)}"
            if (!actionsByType.containsKey(typeKey))
                throw QrCodeUnSupportException()
            val action = actionsByType[typeKey] ?: throw QrCodeUnSupportException()
            // the action instance is shared, so its params are reset on every parse
            action.params.clear()
            if (isLongEnough(content)) {
                val separator = getSeparator(content)
                // E.g. BQP@LO01a1b gives params a and b; split is literal, and empty segments are
                // kept as empty strings.
                getPayload(content).split(separator).forEach {
                    action.params.add(it)
                }
            }
            return action
        } catch (ex: StringIndexOutOfBoundsException) {
            throw QrCodeSyntaxException()
        }
    }
}
