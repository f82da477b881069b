/*
 * Turns a two-letter region code into a flag emoji by mapping each uppercased letter onto the
 * regional indicator symbols that start at U+1F1E6. Input of any other length, or with a
 * non-letter, is returned unchanged.
 */
package app.util.emoji

fun String.toFlagEmoji(): String {
    if (this.length != 2) {
        return this
    }

    val upperCaseChars = this.uppercase()

    val firstChar = upperCaseChars[0]
    val secondChar = upperCaseChars[1]

    val firstLetter = Character.codePointAt(upperCaseChars, 0) - 'A'.code + 0x1F1E6
    val secondLetter = Character.codePointAt(upperCaseChars, 1) - 'A'.code + 0x1F1E6

    if (Character.isLetter(firstChar) && Character.isLetter(secondChar)) {
        return String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
    }

    return this
}
