/*
 * Value object for one analyzed C function. It holds the CDT definition, the binding-based
 * identity, the return type text, the name, the converted body and the parameter variables, all
 * set once at construction.
 */
package solrato.code;

import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTParameterDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTStandardFunctionDeclarator;

import solrato.code.variable.Variable;
import solrato.kdw.myutil.CDTID;

public class Function {

	private IASTFunctionDefinition def;
	
	private CDTID functionID;
	
	private String typeName;

	private String functionName;
	
	private Statement body;
	
	private Variable[] params;

	public Function(IASTFunctionDefinition def, CDTID id, String typeName, String functionName, Statement statement, Variable[] params) {
		this.def = def;
		this.functionID = id;
		this.typeName = typeName;
		this.functionName = functionName;
		this.body = statement;
		this.params = params;
	}

	/**
	 * Reads the parameters from the CDT declarator on every call, unlike getParams, which returns
	 * the Variable array built during analysis.
	 */
	public IASTParameterDeclaration[] params() {
		return ((IASTStandardFunctionDeclarator) def.getDeclarator()).getParameters();
	}

	public CDTID getID() {
		return functionID;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getCode() {
		return functionName + " {\n" + body.getCode() + "}\n";
	}

	public String getFunctionName() {
		return functionName;
	}

	/**
	 * Raw source text of the declarator, which includes both the name and the parameter list.
	 */
	public String getFunctionNameWithParameter() {
		return def.getDeclarator().getRawSignature();
	}

	public Statement getBody() {
		return body;
	}

	/**
	 * An identity test against the shared instance: true for a body of {}. A body of { ; }
	 * produces a new, empty CompoundStatement instead, so it returns false.
	 */
	public boolean hasEmptyBody() {
		return body == Statement.EMPTY_STATEMENT;
	}

	public Variable[] getParams() {
		return params;
	}

	@Override
	public String toString() {
		return functionName + " {\n" + body.toString() + "}\n";
	}
	
	public IASTFunctionDefinition getDef() {
		return def;
	}
}
