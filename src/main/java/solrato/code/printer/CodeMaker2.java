/*
 * Rebuilds C-style source text from a function's control-flow graph. makeFunctionCode writes the
 * signature and then each top-level node through makeStmtCode, which picks a per-type overload by
 * instanceof. The if, switch and branch overloads call makeStmtCode again on their child lists, so
 * the nesting in the text mirrors those lists.
 */
package solrato.code.printer;

import java.util.List;

import solrato.ant.AnalyzedResult;
import solrato.cfg.node.BranchNode;
import solrato.cfg.node.NormalNode;
import solrato.cfg.node.PseudoNode;
import solrato.cfg.node.specifiednode.CaseNode;
import solrato.cfg.node.specifiednode.DeclarationNode;
import solrato.cfg.node.specifiednode.IfNode;
import solrato.cfg.node.specifiednode.ReturnNode;
import solrato.cfg.node.specifiednode.SwitchNode;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Function;
import solrato.code.expression.Expression;
import solrato.code.expression.ExpressionToCodeParser;

public class CodeMaker2 {

	private String codes = "";


	private boolean printOption = false;


	public CodeMaker2(AnalyzedResult result, boolean printOption) {
		this.printOption = printOption;
	}

	public String makeFunctionCode(FunctionCFG functionCFG) {
		codes = makeFunctionNameAndParameterCode(functionCFG.getFunction()) + " {\n";

		codes += makeFunctionStatementCode(functionCFG.getMainNodes());
		codes += "}";

		return codes;
	}

	protected String makeFunctionNameAndParameterCode(Function function) {
		return function.getTypeName() + " " + function.getFunctionNameWithParameter();
	}

	protected String makeFunctionStatementCode(List<CFGNode> nodes) {
		String ret = "";
		for (CFGNode n : nodes) {
			ret += makeStmtCode(n);
		}
		return ret;
	}

	/**
	 * The first matching test wins, so the order of the tests decides the overload for a node of
	 * several matching types. A null node matches none, is cast to PseudoNode and yields an empty
	 * string.
	 */
	protected String makeStmtCode(CFGNode n) {
		if (n instanceof SwitchNode) {
			return makeStmtCodeCommon((SwitchNode) n);
		} else if (n instanceof ReturnNode) {
			return makeStmtCodeCommon((ReturnNode) n);
		} else if (n instanceof DeclarationNode) {
			return makeStmtCodeCommon((DeclarationNode) n);
		} else if (n instanceof NormalNode) {
			// break, continue, default and a lone ; carry no expression: they come out as written.
			if (n.getExpression() == null) return n.getCode() + "\n";
			return makeStmtCodeCommon((NormalNode) n);
		} else if (n instanceof IfNode) {
			return makeStmtCodeCommon((IfNode) n);
		} else if (n instanceof CaseNode) {
			return makeStmtCodeCommon((CaseNode) n);
		} else if (n instanceof BranchNode) {
			return makeStmtCodeCommon((BranchNode) n);
		} else {
			return makeStmtCodeCommon((PseudoNode) n);
		}
	}

	protected String makeExprCodeCommon(Expression expression) {
		return new ExpressionToCodeParser().visit(expression);
	}

	protected String makeStmtCodeCommon(NormalNode n) {
		return makeExprCodeCommon(n.getExpression()) + ";\n";
	}

	protected String makeStmtCodeCommon(ReturnNode n) {
		return "return " + makeExprCodeCommon(n.getExpression()) + ";\n";
	}

	protected String makeStmtCodeCommon(SwitchNode n) {
		String ret = "";
		ret += n.getCode() + " {\n";
		for (CFGNode t : n.getThenNodes()) {
			// The switch node is skipped if it is in its own child list, which would otherwise
			// recurse without end. The children, case labels included, come out in list order
			// inside one pair of braces.
			if (!t.equals(n)) ret += makeStmtCode(t);
		}
		ret += "}\n";
		return ret;
	}

	protected String makeStmtCodeCommon(DeclarationNode n) {
		return n.getCode() + "\n";
	}

	protected String makeStmtCodeCommon(BranchNode n) {
		String ret = "";
		for (CFGNode t : n.getThenNodes()) {
			ret += makeStmtCode(t);
		}
		// The node's own text becomes the block header: header h with children printing s gives h
		// {\ns}\n.
		ret = n.getCode() + " {\n" + ret + "}\n";
		return ret;
	}

	protected String makeStmtCodeCommon(CaseNode n) {
		return n.getCode() + "\n";
	}

	protected String makeStmtCodeCommon(IfNode n) {
		String ret = "if ( " + makeExprCodeCommon(n.getExpression()) + " ) {\n";
		for (CFGNode t : n.getThenNodes()) {
			// Only the first line of each child's text gets the tab; the inner lines of a nested
			// block do not.
			ret += "\t" + makeStmtCode(t);
		}
		ret += "} ";

		// An IfNode first in the else list chains as else if, without braces. Any other else list
		// goes in an else block. With no else, the text ends in } and a space followed by a
		// newline.
		if (n.getElseNode().size() > 0) {
			if (n.getElseNode().get(0) instanceof IfNode) {
				for (CFGNode t : n.getElseNode()) {
					ret += "else " + makeStmtCode(t);
				}
			} else {
				ret += "else {\n";
				for (CFGNode t : n.getElseNode()) {
					ret += makeStmtCode(t);
				}
				ret += "}\n";
			}
		}

		ret += "\n";
		return ret;
	}

	protected String makeStmtCodeCommon(PseudoNode n) {
		return "";
	}
	

}
