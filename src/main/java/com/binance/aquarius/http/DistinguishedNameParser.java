/*
 * Finds one attribute value in an X.500 principal's name. getValue walks the string from left to
 * right, alternating readAttributeType with one of four value readers chosen by the value's first
 * character, and stops at the first matching type. All readers share the cursor and token fields
 * and write unescaped text back into the chars buffer in place. For that reason getValue resets
 * the state and recopies the string on every call, and calls on one instance must not overlap.
 * Malformed input that the readers detect raises IllegalStateException.
 */
package com.binance.aquarius.http;

import javax.security.auth.x500.X500Principal;

/**
 * Looks up attribute values in the RFC 2253 form of a distinguished name.
 */
final class DistinguishedNameParser {
    /**
     * Read position in chars, shared by all readers; each value reader leaves it where its value
     * ended.
     */
    private int cursor;
    /**
     * Kept unchanged, because parsing overwrites chars and getValue recopies from this string.
     */
    private final String dn;
    private final int length;
    /**
     * Working buffer filled by getValue. Value readers write unescaped characters back at
     * tokenEnd, which never passes cursor, so unread input is never overwritten.
     */
    private char[] chars;
    /**
     * tokenStart and tokenEnd bound the current token, and tokenEnd is the write index while a
     * value is rebuilt; lastNonSpace records the length before a run of spaces so that trailing
     * spaces can be cut.
     */
    private int tokenStart, tokenEnd, lastNonSpace;

    DistinguishedNameParser(X500Principal x500Principal) {
        String name = x500Principal.getName("RFC2253");
        dn = name;
        length = name.length();
    }

    /**
     * Reads the type name before '=', skipping spaces around it, and leaves cursor on the value's
     * first non-space character. It returns null only when nothing but spaces remains; e.g. '  CN
     * = x' yields 'CN' with cursor on 'x'.
     */
    private String readAttributeType() {
        while (cursor < length && chars[cursor] == ' ') {
            cursor++;
        }
        if (cursor == length) {
            return null;
        }
        tokenStart = cursor;
        cursor++;
        while (cursor < length && chars[cursor] != '=' && chars[cursor] != ' ') {
            cursor++;
        }
        if (cursor >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        tokenEnd = cursor;
        // Spaces may sit between the type and '=', but '=' must follow them.
        if (chars[cursor] == ' ') {
            while (cursor < length && chars[cursor] != '=' && chars[cursor] == ' ') {
                cursor++;
            }
            if (chars[cursor] != '=' || cursor == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }
        cursor++;
        while (cursor < length  && chars[cursor] == ' ') {
            cursor++;
        }
        // strip an "OID." prefix from the attribute type
        if ((tokenEnd - tokenStart > 4) && (chars[tokenStart + 3] == '.')
                && (chars[tokenStart] == 'O' || chars[tokenStart] == 'o')
                && (chars[tokenStart + 1] == 'I' || chars[tokenStart + 1] == 'i')
                && (chars[tokenStart + 2] == 'D' || chars[tokenStart + 2] == 'd')) {
            tokenStart += 4;
        }
        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Parses the hex digits at position and position+1, in either case, into 0..255; e.g. '3F'
     * gives 3*16+15 = 63. Any other character throws.
     */
    private int readHexByte(int position) {
        if (position + 1 >= length) {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        int b;
        char c = chars[position];
        if (c >= '0' && c <= '9') {
            b = c - '0';
        } else if (c >= 'a' && c <= 'f') {
            b = 10 + c;
            b -= 'a';
        } else if (c >= 'A' && c <= 'F') {
            b = 10 + c;
            b -= 'A';
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        b <<= 4;
        c = chars[position + 1];
        if (c >= '0' && c <= '9') {
            b += c - '0';
        } else if (c >= 'a' && c <= 'f') {
            b += 10 + c;
            b -= 'a';
        } else if (c >= 'A' && c <= 'F') {
            b += 10 + c;
            b -= 'A';
        } else {
            throw new IllegalStateException("Malformed DN: " + dn);
        }
        return b;
    }

    /**
     * Called with cursor on a backslash. A following special character is returned as is, with
     * cursor left on it; anything else starts a hex UTF-8 escape. Callers step past the returned
     * character themselves.
     */
    private char readEscapedChar() {
        cursor++;
        if (cursor == length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        switch (chars[cursor]) {
            case ' ':
            case '%':
            case '\\':
            case '_':
            case '\"':
            case '#':
            case '*':
            case '+':
            case ',':
            case ';':
            case '<':
            case '=':
            case '>':
                break;
            default:
                return readUtf8Escape();
        }
        return chars[cursor];
    }

    /**
     * Decodes backslash-hex UTF-8 bytes. For example, \C3\A9: lead 0xC3 means one continuation
     * byte with data bits 3, and 0xA9 adds 0x29, giving (3<<6)+41 = 233, 'é'. Cursor ends on the
     * last hex digit read.
     */
    private char readUtf8Escape() {
        int b = readHexByte(cursor);
        cursor++;
        if (b < 128) {
            return (char) b;
        }
        // Continuation bytes (128..191) cannot start a sequence, and leads above 247 are not
        // accepted, so both yield '?'.
        if (b < 192 || b > 247) {
            return '?';
        }
        int count;
        int b0;
        if (b <= 223) {
            count = 1;
            b0 = b & 0x1F;
        } else if (b <= 239) {
            count = 2;
            b0 = b & 0x0F;
        } else {
            count = 3;
            b0 = b & 0x07;
        }

        for (int i = 0; i < count; i++) {
            cursor++;
            // Each continuation byte must be another backslash escape whose value matches
            // 10xxxxxx; otherwise the result is '?'.
            if (cursor == length || chars[cursor] != '\\') {
                return '?';
            }
            cursor++;
            b = readHexByte(cursor);
            cursor++;
            if ((b & 0xC0) != 0x80) {
                return '?';
            }
            b0 = (b0 << 6) + (b & 0x3F);
        }
        return (char) b0;
    }

    /**
     * Reads a double-quoted value and unescapes it into chars from just after the opening quote;
     * e.g. "a\,b" yields a,b. A missing closing quote throws, and spaces after the closing quote
     * are skipped.
     */
    private String readQuotedAttributeValue() {
        cursor++;
        tokenStart = cursor;
        tokenEnd = cursor;
        while (true) {
            if (cursor == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
            if (chars[cursor] == '"') {
                cursor++;
                break;
            } else if (chars[cursor] == '\\') {
                chars[tokenEnd] = readEscapedChar();
            } else {
                chars[tokenEnd] = chars[cursor];
            }
            cursor++;
            tokenEnd++;
        }
        while (cursor < length && chars[cursor] == ' ') {
            cursor++;
        }

        return new String(chars, tokenStart, tokenEnd - tokenStart);
    }

    /**
     * Scans a '#' value up to a separator, the end or a space, lowercasing A-F in place. It
     * returns the text including '#' rather than decoded bytes; e.g. '#04AB' returns '#04ab'.
     */
    private String readHexAttributeValue() {
        if (cursor + 4 >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        tokenStart = cursor;
        cursor++;
        while (true) {
            if (cursor == length || chars[cursor] == '+'
                    || chars[cursor] == ',' || chars[cursor] == ';') {
                tokenEnd = cursor;
                break;
            } else if (chars[cursor] == ' ') {
                tokenEnd = cursor;
                cursor++;
                while (cursor < length && chars[cursor] == ' ') {
                    cursor++;
                }
                break;
            } else {
                if (chars[cursor] >= 'A' && chars[cursor] <= 'F') {
                    chars[cursor] += (char) 32;
                }
            }
            cursor++;
        }
        int hexLen = tokenEnd - tokenStart;
        // hexLen counts the '#', so it must be odd (whole bytes) and at least 5; e.g. '#04024869'
        // has hexLen 9 and four bytes.
        if (hexLen < 5 || (hexLen & 1) == 0) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }
        int hexStart = tokenStart + 1;
        byte[] encoded = new byte[hexLen / 2];
        // readHexByte throws on any non-hex digit, so this loop rejects malformed digits.
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] = (byte) readHexByte(hexStart);
            hexStart += 2;
        }
        return new String(chars, tokenStart, hexLen);
    }

    /**
     * Reads an unquoted value up to an unescaped ',', '+' or ';', or the end, unescaping in place
     * and leaving cursor on the separator.
     */
    private String readValue() {
        tokenStart = cursor;
        tokenEnd = cursor;
        while (true) {
            if (cursor >= length) {
                return new String(chars, tokenStart, tokenEnd - tokenStart);
            }
            switch (chars[cursor]) {
                case ' ':
                    // If this run of spaces ends the value, the result is cut back to this length;
                    // e.g. 'John  Smith  ,' yields 'John  Smith', and inner spaces are kept.
                    lastNonSpace = tokenEnd;
                    cursor++;
                    chars[tokenEnd++] = ' ';

                    while (cursor < length && chars[cursor] == ' ') {
                        chars[tokenEnd++] = ' ';
                        cursor++;
                    }
                    if (cursor == length
                            || (chars[cursor] == ',') || (chars[cursor] == '+') || (chars[cursor] == ';')) {
                        return new String(chars, tokenStart, lastNonSpace - tokenStart);
                    }
                    break;
                case ';':
                case ',':
                case '+':
                    return new String(chars, tokenStart, tokenEnd - tokenStart);
                case '\\':
                    chars[tokenEnd++] = readEscapedChar();
                    cursor++;
                    break;
                default:
                    chars[tokenEnd++] = chars[cursor];
                    cursor++;
            }
        }
    }

    /**
     * Returns the value of the first attribute, reading left to right, whose type equals
     * attributeName ignoring case. It returns null when no type matches or the name holds only
     * spaces.
     */
    public String getValue(String attributeName) {
        // Reset the state and recopy the string, because an earlier call may have overwritten
        // chars.
        cursor=0;
        tokenStart=0;
        tokenEnd=0;
        lastNonSpace=0;
        chars = dn.toCharArray();
        String oid;
        oid = readAttributeType();
        if (oid == null) {
            return null;
        }
        while (cursor < length) {
            String hexString = null;
            switch (chars[cursor]) {
                case '+':
                case ',':
                case ';':
                    // empty attribute value
                    hexString = "";
                    break;
                case '"':
                    hexString = readQuotedAttributeValue();
                    break;
                case '#':
                    hexString = readHexAttributeValue();
                    break;
                default:
                    hexString = readValue();
            } // switch
            if (attributeName.equalsIgnoreCase(oid)) {
                return hexString;
            }
            if (cursor >= length) {
                return null;
            }
            // '+' between the parts of a multi-valued component is handled like ',' and ';'.
            if (chars[cursor] == ',' || chars[cursor] == ';'
                    || chars[cursor] == '+') {
                // separator
            } else {
                throw new IllegalStateException("Malformed DN: " + dn);
            }
            cursor++;
            oid = readAttributeType();
            // A separator with only spaces after it, such as a trailing comma, is malformed.
            if (oid == null) {
                throw new IllegalStateException("Malformed DN: " + dn);
            }
        }
        return null;
    }
}
