package solrato.code.expression.kind;

import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;

import solrato.cfg.parser.CFGNode;
import solrato.code.expression.Expression;
import solrato.code.expression.SimpleExpressionVisitor;
import solrato.code.expression.VariableGatherer;
import solrato.code.variable.Operator;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.CDTID;
import solrato.kdw.myutil.Set;

/**
 * This class denotes to function call.
 */
public class CallExpression extends Expression {

	/**
	 * Function name
	 */
	private String functionName;
	/**
	 * Function id in CDT's world
	 */
	private CDTID functionId;
	/**
	 * Parameters. Argument expressions
	 */
	private Expression[] argumentExpressions;
	/**
	 * Raw code
	 */
	String code;
	public CallExpression(CFGNode n, int pointerLevel, String functionName, CDTID functionId,
			Expression[] argumentExpressions, String code) {
		super(n, pointerLevel);
		this.functionName = functionName;
		this.functionId = functionId;
		this.argumentExpressions = argumentExpressions;
		this.code = code;
	}
	
	/**
	 * Gets the function id
	 */
	public CDTID getFunctionID() {
		return functionId;
	}
	
	/**
	 * Gets argument expressions
	 */
	public Expression[] getArgumentsExpressions() {
		return argumentExpressions;
	}

	/**
	 * This does not corresponds to CDT expression
	 */
	public IASTFunctionCallExpression getCDTCallExpression() {
		return null;
	}

	/**
	 * Gets the function name
	 */
	public String getFunctionName() {
		return functionName;
	}

	@Override
	public IASTExpression getCDTExpression() {
		return null;
	}

	@Override
	public Expression getOperand() {
		return this;
	}

	@Override
	public Operator getOperator() {
		// does not have an operator
		return null;
	}

	/**
	 * Gets "use" variables
	 */
	public Set<Variable> getArgumentVariables() {
		// Uses a fresh gatherer for each argument and collects every variable found. A call with
		// no arguments gives an empty set, and the argument array must be non-null.
		Set<Variable> ret = new Set<Variable>();
		for (Expression i : getArgumentsExpressions()) {
			ret.addAll(new VariableGatherer().gatherVariables(i).getAllVariables());
		}
		return ret;
	}

	/**
	 * Sets another new function name
	 * @param functionName
	 */
	public void setFunctionName(String functionName) {
		// Changes only the stored name. The function id keeps the value it was built with.
		this.functionName = functionName;
	}

	/**
	 * Gets raw string
	 */
	@Override
	public String getRawString() {
		return code;
	}

	@Override
	public void accept(SimpleExpressionVisitor visitor) {
		// Visits the call itself first, then each argument in order. The function name is not
		// visited as an expression.
		visitor.visit(this);
		for (Expression i : argumentExpressions) {
			i.accept(visitor);
		}
	}
	
	
	@Override
	public Expression[] getNestedExpressions() {
		// Returns the stored array itself, so any change to its elements shows through this
		// expression.
		return this.argumentExpressions;
	}
}
