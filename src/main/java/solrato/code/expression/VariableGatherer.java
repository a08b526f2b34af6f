/*
 * Collects the variables an expression defines and references, along with array indexes, call
 * sites, call parameters and cast types, into a VariableInfo. Entry points reset that info and
 * walk the tree in reference mode; assignment and increment operators switch their target into
 * define mode. Array indexes, call arguments, field owners and address-of operands are walked by a
 * fresh VariableGatherer on its own VariableInfo and copied across selectively. Address-of also
 * records a pair in the shared PointerDependencyAnalyzer instance.
 */
package solrato.code.expression;

import java.util.logging.Logger;

import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTInitializerClause;
import org.eclipse.cdt.core.dom.ast.IASTInitializerList;

import solrato.ant.CodeAnt;
import solrato.cadd.depen.PointerDependencyAnalyzer;
import solrato.code.expression.kind.ArrayExpression;
import solrato.code.expression.kind.BinaryExpression;
import solrato.code.expression.kind.CallExpression;
import solrato.code.expression.kind.CastExpression;
import solrato.code.expression.kind.FieldExpression;
import solrato.code.expression.kind.IdExpression;
import solrato.code.expression.kind.LiteralExpression;
import solrato.code.expression.kind.NullExpression;
import solrato.code.expression.kind.TypeIdExpression;
import solrato.code.expression.kind.UnaryExpression;
import solrato.code.variable.Operator;
import solrato.code.variable.Variable;
import solrato.code.variable.VariableInfo;
import solrato.kdw.myutil.Set;

public class VariableGatherer extends ExpressionVisitor {
	
	/**
	 * Accumulator for the current walk; replaced by a new VariableInfo at the start of
	 * extractAllVariables and gatherVariables.
	 */
	private VariableInfo totalVariableSet;
	
	public VariableGatherer () {
		this.totalVariableSet = new VariableInfo();
	}
	
	/**
	 * Writes into the given VariableInfo, so several gatherers can fill one shared result, as the
	 * call-argument walk does.
	 */
	public VariableGatherer (VariableInfo tvs) {
		this.totalVariableSet = tvs;
	}
	
	public VariableInfo getTotalVariableSet()
	{
		return totalVariableSet;
	}
	
	/**
	 * Initializer lists are walked clause by clause. Any other clause kind, or any exception,
	 * prints the clause and is thrown on as a RuntimeException.
	 */
	public Set<Variable> extractAllVariables(IASTInitializerClause expression) {
		Set<Variable> variables = new Set<Variable>();
		try {
			if (expression instanceof IASTExpression)
				variables.addAll(extractAllVariables((IASTExpression) expression));
			else if (expression instanceof IASTInitializerList) {
				for (IASTInitializerClause i : ((IASTInitializerList)expression).getClauses())
					variables.addAll(extractAllVariables(i));
			} else
				throw new Exception();
		} catch(Exception e) {
			System.err.println(expression.getRawSignature() + " " + expression.getClass().getName());
			// The catch also takes failures from nested walks, so any error below this clause is
			// reported with the clause's raw text and class.
			throw new RuntimeException(e);
		}
		
		return variables;
	}
	
	public Set<Variable> extractAllVariables(IASTExpression expression) {
		// Discards whatever this gatherer held, including a VariableInfo given to the constructor,
		// before converting the CDT node through ExpressionFactory and walking it.
		totalVariableSet = new VariableInfo();
		visitOnReference(ExpressionFactory.createExpression(null, expression, 0));
		
		
		Set<Variable> variables = new Set<Variable>();
		variables.addAll(totalVariableSet.getAllVariables());
		return variables;
	}
	
	public VariableInfo gatherVariables(Expression exp) {
		// Same reset as above, so a gatherer reused for another expression carries over no earlier
		// results.
		totalVariableSet = new VariableInfo();
		visitOnReference(exp);
		return totalVariableSet;
	}
	
	@Override
	public void visitOnDefine(ArrayExpression exp) {
		visitOnDefine(exp.getArrayExpression());
		
		handleArrayExpressionIndex(exp);
	}

	@Override
	public void visitOnReference(ArrayExpression exp) {
		visitOnReference(exp.getArrayExpression());
		
		handleArrayExpressionIndex(exp);
	}

	private void handleArrayExpressionIndex(ArrayExpression exp) {
		// The index is walked separately so only its references reach this result; anything it
		// defines, such as i in a[i++], is dropped. References marked as index are recorded as
		// indexes too.
		VariableInfo indexVariableSet = new VariableInfo();
		new VariableGatherer(indexVariableSet).visitOnReference(exp.getIndexExpression()); 
		
		totalVariableSet.addAllReferences(indexVariableSet.getReferences());
		for(Variable v : indexVariableSet.getReferences())
			if(v.isIndex())
				totalVariableSet.addIndex(v);
	}

	@Override
	public void visitOnDefine(BinaryExpression exp) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visitOnReference(BinaryExpression exp) {
		// Plain assignment defines its left side. A compound assignment such as += both defines and
		// references it. Every other operator only references both operands.
		if (exp.getOperator() == Operator.ASSIGN) {
			visitOnDefine(exp.getOperand1());
			visitOnReference(exp.getOperand2());
		}
		else {
			if (exp.getOperator().name().endsWith("_ASSIGN"))
				visitOnDefine(exp.getOperand1());
			visitOnReference(exp.getOperand1());
			visitOnReference(exp.getOperand2());
		}
	}

	@Override
	public void visitOnDefine(CallExpression exp) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visitOnReference(CallExpression exp) {
		
		// Argument variables go into one shared VariableInfo and become params, not references of
		// this gatherer. What the arguments define, their indexes, nested calls and casting types
		// are passed up as well.
		totalVariableSet.addCallInfo(exp.getCDTCallExpression());
		
		VariableInfo nTVS = new VariableInfo();
		for (Expression argExp : exp.getArgumentsExpressions()) {
			new VariableGatherer(nTVS).visitOnReference(argExp);
		}
		totalVariableSet.addAllParams(nTVS.getReferences());
		totalVariableSet.addAllDefines(nTVS.getDefines());
		totalVariableSet.addAllIndexes(nTVS.getIndexInfo());
		totalVariableSet.addAllCallInfo(nTVS.getCallingInfo());
		totalVariableSet.addAllCastingTypes(nTVS.getCastingTypes());
	}

	@Override
	public void visitOnDefine(CastExpression exp) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visitOnReference(CastExpression exp) {
		visitOnReference(exp.getOperand());
		totalVariableSet.addCastingTypes(exp.getCDTExpression().getExpressionType());
	}

	@Override
	public void visitOnDefine(FieldExpression exp) {
		//setting owners
		VariableInfo varSet = new VariableInfo();
		// Owner variables are gathered separately, indexes and their owners are removed, and
		// getOwners must reduce the rest to exactly one, which becomes the field's owner; the
		// index info is merged as both indexes and references.
		new VariableGatherer(varSet).visitOnReference(exp.getOwnerExpressions());
		Set<Variable> owners = varSet.getReferences();
		removeIndex(owners); 
		removeIndexOwner(owners, varSet.getIndexInfo());
		owners = getOwners(exp, owners);
		
		
		totalVariableSet.addAllIndexes(varSet.getIndexInfo());
		totalVariableSet.addAllReferences(varSet.getIndexInfo());

		// The pointer level adds the level PointerDependencyAnalyzer computes for the CDT result
		// type to the expression's own level.
		Variable newVar = new Variable(exp.getFieldName().resolveBinding(), owners.get(0), 
				PointerDependencyAnalyzer.getPointerLevel(exp.getCDTExpression().getExpressionType()) + exp.getPointerLevel());
		
		totalVariableSet.addDefines(newVar);
		Variable fieldOwner = newVar;
		// Every variable up the owner chain is recorded as a reference, so writing a.b.c also
		// references a.b and a; the do-while relies on newVar having an owner, which owners.get(0)
		// supplies.
		do {
			fieldOwner = fieldOwner.getFieldOwner();
			totalVariableSet.addReferences(fieldOwner);
		} while (fieldOwner.hasFieldOwner());
		
		// When the owner's point is above zero, a copy of the field whose point is one less than
		// the owner's is also referenced.
		if (newVar.getFieldOwner().getPoint() > 0) {
			Variable newOwner = newVar.copy();
			newOwner.setPoint(newOwner.getFieldOwner().getPoint()-1);
			totalVariableSet.addReferences(newOwner);
		}
		
		exp.setVariable(newVar);
	}

	@Override
	public void visitOnReference(FieldExpression exp) {
		
		//setting owners
		VariableInfo varSet = new VariableInfo();
		// Same owner resolution as visitOnDefine, except that cast types found in the owner are
		// merged as well.
		new VariableGatherer(varSet).visitOnReference(exp.getOwnerExpressions());
		Set<Variable> owners = varSet.getReferences();
		removeIndex(owners);
		removeIndexOwner(owners, varSet.getIndexInfo());
		owners = getOwners(exp, owners);
		
		totalVariableSet.addAllIndexes(varSet.getIndexInfo());
		totalVariableSet.addAllReferences(varSet.getIndexInfo());
		totalVariableSet.addAllCastingTypes(varSet.getCastingTypes());
		
		Variable newVar = new Variable(exp.getFieldName().resolveBinding(), owners.get(0) , 
				PointerDependencyAnalyzer.getPointerLevel(exp.getCDTExpression().getExpressionType()) + exp.getPointerLevel());
		
		totalVariableSet.addReferences(newVar);
		
		Variable fieldOwner = newVar;
		do {
			fieldOwner = fieldOwner.getFieldOwner();
			totalVariableSet.addReferences(fieldOwner);
		} while (fieldOwner.hasFieldOwner());
		
		
		// Unlike the define case, a copy of the field is referenced in both branches; only with a
		// positive owner point does the copy get a point one less than the owner's.
		if (newVar.getFieldOwner().getPoint() > 0) {
			Variable newOwner = newVar.copy();
			newOwner.setPoint(newOwner.getFieldOwner().getPoint()-1);
			totalVariableSet.addReferences(newOwner);
		} else {
			Variable newOwner = newVar.copy();
			totalVariableSet.addReferences(newOwner);
		}
		

		exp.setVariable(newVar);
	}
	
	/**
	 * Works on a copy so originalOwners stays intact for the error message. A candidate is dropped
	 * when it lies on another candidate's owner chain, or is the same variable as another at a
	 * lower point: for s and s.a, with s owning s.a, s is removed and s.a remains. After a removal
	 * j and i are stepped back and the inner loop ends, so the outer increment rescans the same
	 * index on the smaller set.
	 */
	private Set<Variable> getOwners (FieldExpression exp, Set<Variable> originalOwners) {
		Set<Variable> owners = originalOwners.copy();
		for (int i =0; i<owners.size(); ++i) {
			Variable IVar = owners.get(i);
			for (int j = 0; j<owners.size(); ++j) {
				Variable JVar = owners.get(j);
				if (hasOwner(IVar,JVar)) {
					owners.remove(JVar);
					--j;
					--i;
					break;
				} else if (IVar.isSameVariable(JVar.getVar()) && IVar.getPoint() > JVar.getPoint()) {
					//case of pointer value assignments.
					owners.remove(JVar);
					--j;
					--i;
					break;
				}
			}
		}
		
		// Any count but one, including zero, is logged and aborts the walk, because both callers
		// take owners.get(0) as the single owner.
		if (owners.size() != 1)
		{	
			Logger.getLogger(CodeAnt.class.getName())
			.severe("There are no owner of expression : " + exp.getCDTExpression() +
					"\ncode : " + exp.getRawString() +
					"\nthe set of owner : " + originalOwners +
					"\nTERMINATED");
			throw new RuntimeException ("There are no owner of expression : " + exp.getCDTExpression() +
					"\ncode : " + exp.getRawString() +
					"\nthe set of owner : " + originalOwners +
					"\nTERMINATED");
		}

		return owners;
	}
	
	
	/**
	 * Walks the whole owner chain of field, not counting field itself, comparing each owner with
	 * equals.
	 */
	private boolean hasOwner(Variable field, Variable owner) {
		Variable fieldOwner = field;
		while (fieldOwner.hasFieldOwner()) {
			fieldOwner = fieldOwner.getFieldOwner();
			if (fieldOwner.equals(owner))
				return true;
		}
		return false;
	}
	
	@SuppressWarnings("unused")
	private boolean hasOwnerBindingAndBiggerPoint(Variable field, Variable owner) {
		Variable fieldOwner = field;
		while (fieldOwner.hasFieldOwner()) {
			fieldOwner = fieldOwner.getFieldOwner();
			if (fieldOwner.getVar().equals(owner.getVar()) && fieldOwner.getPoint() > owner.getPoint())
				return true;
		}
		return false;
	}
	
	
	private void removeIndex(Set<Variable> owners){
		// Iterates a clone so entries can be removed from owners during the loop.
		for (Variable v : ((Set<Variable>) owners.clone()))
			if (v.isIndex())
				owners.remove(v);
	}
	
	private void removeIndexOwner(Set<Variable> owners, Set<Variable> indexes) {
		// Removes each index variable and only its direct owner; owners further up its chain stay.
		for (Variable i : indexes) {
			owners.remove(i);
			if(i.hasFieldOwner()) {
				owners.remove(i.getFieldOwner());
			}
		}
	}
	

	@Override
	public void visitOnDefine(IdExpression exp) {
		totalVariableSet.addDefines(exp.getVariable());
	}

	@Override
	public void visitOnReference(IdExpression exp) {
		//NULL value check
		//TODO : refine this if;.
		if (exp.getCDTExpression().getRawSignature().equals("NULL"))
			return;
		totalVariableSet.addReferences(exp.getVariable());
	}

	@Override
	public void visitOnDefine(LiteralExpression exp) {
	}

	@Override
	public void visitOnReference(LiteralExpression exp) {
	}

	@Override
	public void visitOnDefine(NullExpression exp) {
	}

	@Override
	public void visitOnReference(NullExpression exp) {
	}

	@Override
	public void visitOnDefine(TypeIdExpression exp) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void visitOnReference(TypeIdExpression exp) {
	}

	@Override
	public void visitOnDefine(UnaryExpression exp) {
		// Only dereference and address-of pass define mode on to the operand, so *p = x defines
		// p's variable; other unary operators in a written position record nothing.
		if (exp.getOperator() == Operator.STAR) {
			visitOnDefine(exp.getOperand()); 
		}
		else if (exp.getOperator() == Operator.AMPER) { //TODO : modifying function using know pointer dependency.
			//TODO : handling Pointer dependency.
			visitOnDefine(exp.getOperand()); 
		}
	}

	@Override
	public void visitOnReference(UnaryExpression exp) {
		// Increment and decrement both write and read their operand, so it becomes a define and a
		// reference; operators not handled below just read their operand.
		if (exp.getOperator() == Operator.PREFIX_INCR ||
				exp.getOperator() == Operator.PREFIX_DECR ||
				exp.getOperator() == Operator.POSTFIX_INCR ||
				exp.getOperator() == Operator.POSTFIX_DECR) {
			visitOnDefine(exp.getOperand());
			visitOnReference(exp.getOperand());
		}
		else if (exp.getOperator() == Operator.STAR) {
			visitOnReference(exp.getOperand()); 
		}
		else if (exp.getOperator() == Operator.AMPER) {
			// The operand is walked by two separate gatherers, and the first reference from each
			// is registered as a pair with the PointerDependencyAnalyzer singleton. Only
			// references and cast types from these walks are merged here, not defines, indexes or
			// call info.
			VariableInfo tempTVS = new VariableInfo();
			VariableInfo tempTVS2 = new VariableInfo();
			new VariableGatherer(tempTVS).visitOnReference(exp.getOperand());
			new VariableGatherer(tempTVS2).visitOnReference(exp.getOperand());
			
			
			Variable pointerVar = tempTVS.getReferences().get(0);
			Variable normalVar = tempTVS2.getReferences().get(0);
			PointerDependencyAnalyzer pda = PointerDependencyAnalyzer.getInstance();
			pda.add(pointerVar, normalVar);
			
			//TODO : check out whether the line below is correct or not. in address of point, pointerVar, normalVar
			// selection of one of them for passing to totalVariableSet may affect something?
			totalVariableSet.addAllReferences(tempTVS.getReferences());
			totalVariableSet.addAllReferences(tempTVS2.getReferences());
			
			totalVariableSet.addAllCastingTypes(tempTVS.getCastingTypes());
			totalVariableSet.addAllCastingTypes(tempTVS2.getCastingTypes());
		}
		
		else
			visitOnReference(exp.getOperand()); 
	}
}
