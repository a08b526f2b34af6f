/*
 * Converts CDT statement trees into this program's Statement classes by recursive dispatch on the
 * CDT node type. Nested blocks are spliced into their parent, and a declaration with several
 * declarators becomes several DeclarationStatements. Null or empty input maps to the shared
 * EMPTY_STATEMENT. Expressions are converted through ExpressionFactory. Goto statements,
 * non-simple declarations and unrecognised statements are logged and throw a RuntimeException, so
 * one such statement aborts the conversion of the whole enclosing body.
 */
package solrato.code;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.eclipse.cdt.core.dom.ast.IASTBreakStatement;
import org.eclipse.cdt.core.dom.ast.IASTCaseStatement;
import org.eclipse.cdt.core.dom.ast.IASTCompoundStatement;
import org.eclipse.cdt.core.dom.ast.IASTContinueStatement;
import org.eclipse.cdt.core.dom.ast.IASTDeclarationStatement;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTDefaultStatement;
import org.eclipse.cdt.core.dom.ast.IASTDoStatement;
import org.eclipse.cdt.core.dom.ast.IASTEqualsInitializer;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTExpressionStatement;
import org.eclipse.cdt.core.dom.ast.IASTForStatement;
import org.eclipse.cdt.core.dom.ast.IASTGotoStatement;
import org.eclipse.cdt.core.dom.ast.IASTIfStatement;
import org.eclipse.cdt.core.dom.ast.IASTInitializerClause;
import org.eclipse.cdt.core.dom.ast.IASTInitializerList;
import org.eclipse.cdt.core.dom.ast.IASTNullStatement;
import org.eclipse.cdt.core.dom.ast.IASTReturnStatement;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTStatement;
import org.eclipse.cdt.core.dom.ast.IASTSwitchStatement;
import org.eclipse.cdt.core.dom.ast.IASTWhileStatement;

import solrato.ant.CodeAnt;
import solrato.code.expression.Expression;
import solrato.code.expression.ExpressionFactory;
import solrato.code.expression.VariableGatherer;
import solrato.code.statement.BreakStatement;
import solrato.code.statement.CaseStatement;
import solrato.code.statement.CompoundStatement;
import solrato.code.statement.ContinueStatement;
import solrato.code.statement.DeclarationStatement;
import solrato.code.statement.DefaultStatement;
import solrato.code.statement.DoStatement;
import solrato.code.statement.ExpressionStatement;
import solrato.code.statement.ForStatement;
import solrato.code.statement.IfStatement;
import solrato.code.statement.ReturnStatement;
import solrato.code.statement.SwitchStatement;
import solrato.code.statement.WhileStatement;
import solrato.code.variable.Variable;

public class StatementFactory {

	/**
	 * Converts a CDT statement into the corresponding Statement; nested compound
	 * statements are flattened into their parent.
	 * */
	public static Statement createStatement(IASTStatement statement) {
		Statement ret = null;
		if (statement instanceof IASTCompoundStatement) {
			IASTStatement[] oldCompound = ((IASTCompoundStatement) statement).getStatements();
			// An empty block returns the shared instance directly, so an enclosing block drops it
			// when splicing.
			if (oldCompound.length == 0)
				return Statement.EMPTY_STATEMENT;
			ArrayList<Statement> newCompounds = new ArrayList<>();
			for (int i = 0; i < oldCompound.length; i++) {
				Statement making = createStatement(oldCompound[i]);

				// Splicing applies to any CompoundStatement result: a nested block, a
				// multi-declarator declaration, or the EMPTY_STATEMENT from a lone semicolon or
				// {}. Example: { a = 1; { b = 2; ; } int x, y; } becomes one block [a = 1, b = 2,
				// x, y].
				if (making instanceof CompoundStatement) {
					for (Statement s : ((CompoundStatement) making).getStatements())
						newCompounds.add(s);
				} else {
					newCompounds.add(making);
				}
			}
			// A block whose children all vanished, such as { ; }, still gets a new, empty
			// CompoundStatement here rather than EMPTY_STATEMENT.
			ret = new CompoundStatement(newCompounds);
		} else if (statement instanceof IASTIfStatement) {
			IASTExpression expression = ((IASTIfStatement) statement).getConditionExpression();
			Expression condition = ExpressionFactory.createExpression(expression);

			Statement thenBody = createStatement(((IASTIfStatement) statement).getThenClause());
			// A missing else clause is null and becomes EMPTY_STATEMENT through the null branch
			// below.
			Statement elseBody = createStatement(((IASTIfStatement) statement).getElseClause());
			ret = new IfStatement(condition, thenBody, elseBody);
		} else if (statement instanceof IASTForStatement) {
			// The init part is a full statement, so int i = 0 goes through the declaration branch,
			// and an empty init becomes EMPTY_STATEMENT.
			IASTStatement initCDTStatement = ((IASTForStatement) statement).getInitializerStatement();
			Statement initStatement = createStatement(initCDTStatement);
			IASTExpression condExpression = ((IASTForStatement) statement).getConditionExpression();
			Expression condExp = ExpressionFactory.createExpression(condExpression);
			IASTExpression iterExpression = ((IASTForStatement) statement).getIterationExpression();
			Expression iterExp = ExpressionFactory.createExpression(iterExpression);
			Statement body = createStatement(((IASTForStatement) statement).getBody());
			ret = new ForStatement(initStatement, condExp, iterExp, body);
		} else if (statement instanceof IASTWhileStatement) {
			IASTExpression expression = ((IASTWhileStatement) statement).getCondition();
			Expression condition = ExpressionFactory.createExpression(expression);
			Statement body = createStatement(((IASTWhileStatement) statement).getBody());
			ret = new WhileStatement(condition, body);
		} else if (statement instanceof IASTReturnStatement) {
			// A bare return; passes a null value on to ExpressionFactory.
			IASTExpression expression = ((IASTReturnStatement) statement).getReturnValue();
			Expression retExp = ExpressionFactory.createExpression(expression);
			ret = new ReturnStatement(retExp);
		} else if (statement instanceof IASTExpressionStatement) {
			IASTExpression expression = ((IASTExpressionStatement) statement).getExpression();
			Expression exp = ExpressionFactory.createExpression(expression);
			ret = new ExpressionStatement(exp);
		} else if (statement instanceof IASTSwitchStatement) {
			IASTExpression expression = ((IASTSwitchStatement) statement).getControllerExpression();
			Expression controllerExp = ExpressionFactory.createExpression(expression);
			Statement body = createStatement(((IASTSwitchStatement) statement).getBody());
			// The switch body is converted like any block, so its case and default labels appear
			// as flat entries among its statements.
			ret = new SwitchStatement(controllerExp, body);
		} else if (statement instanceof IASTCaseStatement) {
			IASTExpression expression = ((IASTCaseStatement) statement).getExpression();
			Expression exp = ExpressionFactory.createExpression(expression);
			// Case labels get a null body, and the statements that follow a label stay as its
			// siblings in the switch block.
			ret = new CaseStatement(exp, null);
		} else if (statement instanceof IASTBreakStatement) {
			ret = new BreakStatement();
		} else if (statement instanceof IASTContinueStatement) {
			ret = new ContinueStatement();
		} else if (statement instanceof IASTDeclarationStatement) {
			IASTDeclarationStatement declComp = (IASTDeclarationStatement) statement;
			// Only simple declarations are supported; any other kind is logged with its class and
			// aborts the conversion.
			if (!(declComp.getDeclaration() instanceof IASTSimpleDeclaration)) {
				Logger.getLogger(CodeAnt.class.getName()).severe("UNEXPECTED DELCARATION STATEMENT \n" + declComp.getDeclaration().getRawSignature() + "\n" + declComp.getDeclaration().getClass());
				throw new RuntimeException();
			}
			// A declaration with no declarators, such as a bare struct definition, yields an empty
			// array and then an empty CompoundStatement, which a parent block splices away. int a,
			// b = 1; yields two DeclarationStatements wrapped in a CompoundStatement.
			IASTDeclarator[] declarators = ((IASTSimpleDeclaration) declComp.getDeclaration()).getDeclarators();

			// create statements for each declarator 
			Statement[] declStatements = new Statement[declarators.length];
			for (int i = 0; i < declarators.length; i++) {
				IASTDeclarator decla = declarators[i];
				Variable defined = new Variable(decla.getName().resolveBinding());
				if (decla.getInitializer() != null) {
					// The initializer must be an equals-initializer. An initializer list such as
					// {x, 2} has no expression of its own: the variables in it become references.
					IASTInitializerClause initializerClause = ((IASTEqualsInitializer) decla.getInitializer()).getInitializerClause();
					if (initializerClause instanceof IASTInitializerList) {
						declStatements[i] = new DeclarationStatement(decla, defined);
						declStatements[i].getReferences().addAll(new VariableGatherer().extractAllVariables(initializerClause));
						// Skips the expression path below, which would cast the list to
						// IASTExpression.
						continue;
					}
					// Any other clause is cast to an expression. For example, int n = k + 1 gives
					// a DeclarationStatement that defines n with the initializer k + 1.
					Expression initializer = ExpressionFactory.createExpression((IASTExpression) initializerClause);
					declStatements[i] = new DeclarationStatement(decla, defined, initializer);
				} else
					declStatements[i] = new DeclarationStatement(decla, defined);
			}

			// if just one -> direct

			if (declStatements.length == 1)
				ret = declStatements[0];
			else {
				// if more than 1 -> bind them
				ret = new CompoundStatement(declStatements);
			}
		} else if (statement instanceof IASTDefaultStatement) {
			ret = new DefaultStatement();
		} else if (statement instanceof IASTDoStatement) {
			// DefaultStatement is built without any condition or body; DoStatement keeps both.
			IASTExpression expression = ((IASTDoStatement) statement).getCondition();
			Expression condition = ExpressionFactory.createExpression(expression);
			Statement body = createStatement(((IASTDoStatement) statement).getBody());
			ret = new DoStatement(condition, body);
		} else if (statement instanceof IASTNullStatement || statement == null) {/* empty statement */
			ret = Statement.EMPTY_STATEMENT;
		} else if (statement instanceof IASTGotoStatement) {
			Logger.getLogger(CodeAnt.class.getName()).severe("GOTO STATEMENT DETECTED :" + statement.getRawSignature() + "\n");
			// Goto is rejected outright, so any function that uses it fails to convert.
			throw new RuntimeException("GOTO DETECTED");
		} else {
			Logger.getLogger(CodeAnt.class.getName()).severe("UNKNOWN STATEMENT :" + statement.getRawSignature() + "\n" + statement.getClass());
			// Reached only by node types not handled above; the log includes the node class so it
			// can be identified.
			throw new RuntimeException("UNKNOWN STATEMENT");
		}

		// This records the CDT node on every result but the shared EMPTY_STATEMENT, which stands
		// for many. A single declarator's DeclarationStatement receives the whole declaration
		// statement.
		if (ret != Statement.EMPTY_STATEMENT)
			ret.setCDTStatement(statement);
		return ret;
	}
}
