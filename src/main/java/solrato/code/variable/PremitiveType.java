/*
 * Kinds of literal and keyword primary values, such as constants, this and nullptr.
 */
package solrato.code.variable;

public enum PremitiveType {
    CHAR_CONST,
    FALSE,
    FLOAT_CONST,
    INT_CONST,
    STRING_CONST,
    THIS,
    TRUE,
    NULLPTR;
}
