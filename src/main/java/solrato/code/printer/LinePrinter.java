/*
 * Prints a function's signature and statement-tree text for functions that are alive or hold a
 * node in the analysis slice set. getCode dispatches statements by type, and containsInSet checks
 * a statement against the slice and branch sets.
 */
package solrato.code.printer;

import solrato.ant.AnalyzedResult;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.Function;
import solrato.code.Statement;
import solrato.code.statement.CaseStatement;
import solrato.code.statement.DeclarationStatement;
import solrato.code.statement.IfStatement;
import solrato.code.statement.KeywordStatement;
import solrato.code.statement.LoopStatement;
import solrato.code.statement.SimpleStatement;
import solrato.code.statement.SwitchStatement;
import solrato.kdw.myutil.Set;

@Deprecated
public class LinePrinter {

	private String codes = "";


	private Set<CFGNode> sliceset;
	private Set<CFGNode> branchset;


	private boolean printOption = false;

	/**
	 * Holds the slice and branch sets returned by result, for use by getCodes and containsInSet.
	 */
	public LinePrinter(AnalyzedResult result, boolean printOption) {
		sliceset = result.getSliceset();
		branchset = result.getBranchset();
		this.printOption = printOption;
	}

	private String getFunctionNameAndParameter(Function function) {
		return function.getTypeName() + " " + function.getFunctionNameWithParameter();
	}

	/**
	 * Returns an empty string when no node is in the slice set and the function is not alive.
	 * codes starts again on each call, so each result holds this function's text only.
	 */
	public String getCodes(FunctionCFG functionCFG) {

		boolean isPrintable = false;

		for (CFGNode n : functionCFG.getNodes()) {

			// The scan stops at the first sliced node, since one is enough to print the function.
			if (sliceset.contains(n)) {
				isPrintable = true;
				break;
			}
		}

		// An alive function is printed even when none of its nodes is sliced.
		if (!isPrintable && !functionCFG.isAlive()) {
			return "";
		}

		codes = getFunctionNameAndParameter(functionCFG.getFunction()) + "{\n";

		codes += getFunctionStatement(functionCFG.getFunction());
		codes += "}";

		return codes;
	}

	private String getFunctionStatement(Function function) {
		String ret = "";
		ret += getCode(function.getBody());
		return ret;
	}

	private String getCode(Statement s) {
		if (s instanceof KeywordStatement) {
			// The cast selects the KeywordStatement overload rather than calling this method
			// again.
			getCode((KeywordStatement) s);
		} else if (s instanceof SwitchStatement) {

		} else if (s instanceof DeclarationStatement) {

		} else if (s instanceof IfStatement) {

		} else if (s instanceof CaseStatement) {

		} else if (s instanceof LoopStatement) {

		} else if (s instanceof SimpleStatement) {

		}
		return null;
	}

	/**
	 * The keyword text gets a semicolon, so continue becomes continue;.
	 */
	private String getCode(KeywordStatement s) {
		return s.getKeyword() + ";";
	}

	private String getCode(LoopStatement s) {



		return null;
	}

	/**
	 * Scans compare the statement with each node's statement, the slice set first and then the
	 * branch set. A match in either set gives true.
	 */
	private boolean containsInSet(Statement s) {
		for (CFGNode n : sliceset) {
			if (s.equals(n.getStatement())) {
				return true;
			}
		}

		for (CFGNode n : branchset) {
			if (s.equals(n.getStatement())) {
				return true;
			}
		}

		return false;
	}

}
