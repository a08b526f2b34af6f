/*
 * Base class for converted statements. Each one keeps the CDT node it came from, plus facts
 * gathered from its expressions: variables defined, referenced and used as indexes, function
 * calls, and cast types. setVarInfo fills these from a single expression, while getCode returns
 * null at this level.
 */
package solrato.code;

import java.util.ArrayList;

import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTStatement;
import org.eclipse.cdt.core.dom.ast.IType;

import solrato.code.expression.Expression;
import solrato.code.expression.VariableGatherer;
import solrato.code.statement.CompoundStatement;
import solrato.code.type.Type;
import solrato.code.variable.Variable;
import solrato.code.variable.VariableInfo;
import solrato.kdw.myutil.Set;

public class Statement {
	
	/**
	 * A single shared instance for empty code. Callers test for it by identity, and the factory
	 * leaves its CDT node unset.
	 */
	public static Statement EMPTY_STATEMENT = new CompoundStatement(new Statement[] {});

	private IASTStatement cdtStatement;
	
	private ArrayList<IASTFunctionCallExpression> callingInfo = new ArrayList<>();
	
	private Set<Variable> indexInfo = new Set<>();
	
	private Set<Variable> defines = new Set<>();

	private Set<Variable> references = new Set<>();

	private Set<Type> castingTypes = new Set<>();

	public Statement() {
	}

	public Statement(IASTStatement statement) {
		this.cdtStatement = statement;
	}

	public IASTStatement getCDTStatement() {
		return cdtStatement;
	}

	public void setCDTStatement(IASTStatement statement) {
		this.cdtStatement = statement;
	}

	public String getCode() {
		return null;
	}

	public Set<Variable> getDefines() {
		return defines;
	}

	public Set<Variable> getReferences() {
		return references;
	}

	public Set<Variable> getIndexInfo() {
		return indexInfo;
	}

	public ArrayList<IASTFunctionCallExpression> getCallingInfo() {
		return callingInfo;
	}

	public Set<Type> getCastingTypes() {
		return castingTypes;
	}

	/**
	 * defines and castingTypes are added to, but references, indexInfo and callingInfo are
	 * replaced by the gatherer's own objects. references then also receives the index variables
	 * and call parameters. Calling this twice therefore keeps defines from both expressions, but
	 * the other three only from the last one.
	 */
	protected void setVarInfo(Expression expression) {
		VariableGatherer vg = new VariableGatherer();
		VariableInfo tvSet = vg.gatherVariables(expression);
		defines.addAll(tvSet.getDefines());
		references = tvSet.getReferences();
		indexInfo = tvSet.getIndexInfo();
		references.addAll(tvSet.getIndexInfo());
		references.addAll(tvSet.getParams());
		callingInfo = tvSet.getCallingInfo();
		for (IType i : tvSet.getCastingTypes()) castingTypes.add(new Type(i));
	}
}
