/*
 * Maps each operator kind to the source token it prints as, read through getValue. Some constants
 * share a token, such as PREFIX_INCR and POSTFIX_INCR with "++" or MULTIPLY and STAR with "*", so
 * the token alone cannot tell which kind produced it.
 */
package solrato.code.variable;

public enum Operator {
    ASSIGN("="),
    EQUAL("=="),
    GREATER_EQUAL(">="),
    LESS_EQUAL("<="),
    GREATER(">"),
    LESS("<"),
    PLUS("+"),
    MINUS("-"),
    DIVIDE("/"),
    MULTIPLY("*"),
    MODULO("%"),
    LOGICAL_AND("&&"),
    LOGICAL_OR("||"),
    BINARY_AND("&"),
    BINARY_OR("|"),
    BINARY_XOR("^"),
    BINARY_AND_ASSIGN("&="),
    BINARY_OR_ASSIGN("|="),
    BINARY_XOR_ASSIGN("^="),
    PLUS_ASSIGN("+="),
    DIVIDE_ASSIGN("/="),
    MINUS_ASSIGN("-="),
    MODULO_ASSIGN("%="),
    MULTIPLY_ASSIGN("*="),
    SHIFT_LEFT("<<"),
    SHIFT_RIGHT(">>"),
    SHIFT_LEFT_ASSIGN("<<="),
    SHIFT_RIGHT_ASSIGN(">>="),
    ELLIPSE("..."),
    MAX(">?"),
    MIN("<?"),
    NOTEQUALS("!="),
    PMARROW("->"),
    PMDOT("."),
    NOT("!"),
    STAR("*"),
    AMPER("&"),
    TILDE("~"),
    PREFIX_INCR("++"),
    PREFIX_DECR("--"),
    SIZEOF("sizeof"),
    POSTFIX_INCR("++"),
    POSTFIX_DECR("--"),
    BRACKET_PRIMARY("()"),
    THROW("throw"),
    TYPEID("typeid"),
    ALIGNOF("__alignof"),
    SIZEOF_PARAMETERPACK("...");

    private String value;

    /**
     * No member reassigns value after this constructor, so getValue always returns the token
     * listed with the constant.
     */
    private Operator(String value) {
        this.value = value;
    }
    public String getValue(){ return value; }

}
