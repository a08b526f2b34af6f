/*
 * Represents a variable declaration: the defined variable is added to the inherited defines list,
 * and an optional initializer also supplies variable info. getCode prints the type, the name and,
 * when an initializer was given, its text; the array length is parsed from the declarator's raw
 * source.
 */
package solrato.code.statement;

import org.eclipse.cdt.core.dom.ast.IASTDeclarator;

import solrato.code.expression.Expression;
import solrato.code.expression.kind.NullExpression;
import solrato.code.variable.Variable;

public class DeclarationStatement extends SimpleStatement implements
		IExpressionStatement {
	/*
	 * if array, has exp of the length. else does not.
	 */
	IASTDeclarator declarator;
	private Variable defined;
	/**
	 * True only when the three-argument constructor is used; getCode checks this flag rather than
	 * the initializer.
	 */
	private boolean hasInitialzier;
	private Expression initializer;

	public DeclarationStatement() {
	}
	
	public void setDeclarator(IASTDeclarator declarator) {
		this.declarator = declarator;
	}

	public DeclarationStatement(IASTDeclarator declarator, Variable defined,
			Expression initializer) {
		this.declarator = declarator;
		this.defined = defined;
		hasInitialzier = true;
		this.initializer = initializer;
		getDefines().add(defined);
		setVarInfo(initializer);
	}

	public DeclarationStatement(IASTDeclarator declarator, Variable defined) {
		this.declarator = declarator;
		this.defined = defined;
		hasInitialzier = false;
		// getExpression returns this NullExpression rather than null, and no variable info is set
		// from it.
		initializer = new NullExpression(null);
		getDefines().add(defined);
	}

	@Override
	public String toString() {
		return "DECLARATION "+getCode();
	}
	
	@Override
	public String getCode() {
		String ret = defined.getTypeName() + " " + defined.getName();
		if (hasInitialzier) {
			ret += " = " + initializer;
		}
		ret += ";";
		return ret;
	}

	@Override
	public Expression getExpression() {
		return initializer;
	}

	public Variable getDefinedVariable() {
		return defined;
	}

	/**
	 * Example: the raw signature "buf[16]" splits on brackets into "buf" and "16", which gives 16;
	 * without a bracket the result is -1, and a non-numeric length makes parseInt throw.
	 */
	public int getArraySize() {
		String arrayExpression = declarator.getRawSignature();
		if (!arrayExpression.contains("["))
			return -1;
		else
			return Integer.parseInt(arrayExpression.split("[\\[\\]]")[1]);
	}
}
