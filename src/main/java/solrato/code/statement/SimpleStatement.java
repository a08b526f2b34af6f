/*
 * Abstract base that adds nothing to Statement; the declaration, expression, return, reference and
 * switch kinds extend it.
 */
package solrato.code.statement;

import solrato.code.Statement;

public abstract class SimpleStatement extends Statement {

}
