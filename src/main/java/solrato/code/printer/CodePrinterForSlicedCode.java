/*
 * Writes a sliced program into a text file through one PrintWriter: the constructor or print opens
 * it, printAnnotation, printHeader and printFunction append to it, and endPrint closes it.
 * printAnnotation writes a block comment holding two sorted name lists. The first lists the alive
 * functions with no callers that are reached by walking callers up from each slice node; the
 * second lists all alive functions. It then adds an empty main when no alive function is named
 * main.
 */
package solrato.code.printer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTEqualsInitializer;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;

import solrato.ant.AnalyzedResult;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.expression.VariableGatherer;
import solrato.code.header.ConcreteStruct;
import solrato.code.header.GlobalVariable;
import solrato.code.header.Header;
import solrato.code.header.HeaderData;
import solrato.code.variable.Variable;
import solrato.kdw.myutil.Set;

public class CodePrinterForSlicedCode {

	private PrintWriter printWriter;

	public CodePrinterForSlicedCode(String fileName) {

		try {
			File file = new File(fileName);

			file.createNewFile();
			printWriter = new PrintWriter(file);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void print(String fileName) {
		// The writer opened before is closed first, so what it buffered reaches its file.
		printWriter.close();
		try {
			File file = new File(fileName);
			file.createNewFile();
			printWriter = new PrintWriter(file);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

	public void printAnnotation(AnalyzedResult analyzeResult) {
		printWriter.println("/*");

		List<String> rootFunctionNames = new ArrayList<String>();
		for (FunctionCFG c : findAPIFunction(analyzeResult)) {
			rootFunctionNames.add(c.getFunctionName());
		}

		sort(rootFunctionNames);

		for (String s : rootFunctionNames) {
			printWriter.println(s);
		}
		
		List<String> aliveFunctionNames = new ArrayList<String>();
		printWriter.flush();
		// The blank line separates the root list from the alive list inside the comment.
		printWriter.println();
		for (FunctionCFG c : analyzeResult.getFunctions()) {
			if (c.isAlive()) {
				aliveFunctionNames.add(c.getFunctionName());
			}
		}

		sort(aliveFunctionNames);

		for (String s : aliveFunctionNames) {
			printWriter.println(s);
		}

		printWriter.println("*/");
		printWriter.flush();

		boolean found = false;
		// Only an alive function named main counts; a dead main still brings in the default one.
		for (FunctionCFG c : analyzeResult.getFunctions()) {
			if (c.isAlive() && c.getFunctionName().equals("main")) {
				found = true;
			}
		}

		if (!found) {
			printWriter.println("//made default main");
			printWriter.println("void main(){}");
		}
	}

	// Sorts the list in place in ascending order.
	private void sort(List<String> strings) {
		for (int i = 0; i < strings.size(); i++) {
			for (int j = i + 1; j < strings.size(); j++) {
				String iStr = strings.get(i);
				String jStr = strings.get(j);
				// A smaller later string moves to position i, so after the inner loop position i
				// holds the least string from i onward. Example: [b, a, c] at i 0, j 1 becomes [a,
				// b, c]. compareTo compares character codes, so names starting with an uppercase
				// letter sort before lowercase ones.
				if (iStr.compareTo(jStr) > 0) {
					strings.remove(j);
					strings.add(i, jStr);
				}
			}
		}
	}

	// Walks up the callers of each sliced node's function and collects the alive functions nobody calls.
	private Set<FunctionCFG> findAPIFunction(AnalyzedResult analyzeResult) {
		Set<FunctionCFG> apiFunctions = new Set<FunctionCFG>();

		// visited starts empty for each slice node, so walks from different slice nodes may cover
		// the same functions again.
		for (CFGNode n : analyzeResult.getSliceset()) {
			Stack<FunctionCFG> stack = new Stack<FunctionCFG>();
			// Each function is walked once, so a recursive one does not push its callers forever.
			Set<FunctionCFG> visited = new Set<FunctionCFG>();
			stack.push(n.getFunctionCFG());
			while (!stack.isEmpty()) {
				FunctionCFG cfg = stack.pop();
				if (!visited.add(cfg))
					continue;
				// A function with any caller is never kept itself, even if alive. Functions with
				// no callers end the walk and are kept only when alive.
				if (cfg.getWhoCallThisCFG().size() > 0) {
					for (CFGNode c : cfg.getWhoCallThisCFG()) {
						stack.push(c.getFunctionCFG());
					}
				} else {
					if (cfg.isAlive()) {
						apiFunctions.add(cfg);
					}
				}
			}
		}
		return apiFunctions;
	}

	public void printHeader(Header headerS, AnalyzedResult analyzedResult) {
		for (HeaderData data : headerS.getData()) {
			// Entries that are not slice-checked are dropped; slice-checked structs get a trailing
			// semicolon after their raw text.
			if (data.isSliceChecked() && data instanceof ConcreteStruct) {
				printWriter.println(data.getRawString() + ";");
			} else if (data.isSliceChecked()) {
				printWriter.println(data.getRawString());
			}
		}
	}

	public void println(String str) {
		printWriter.println(str);
	}

	public void printFunction(Header header, AnalyzedResult analyzeResult, boolean printOption) {
		printWriter.println("//functions");
		for (FunctionCFG c : analyzeResult.getFunctions()) {
			// A new CodeMaker is built for each function. Results that are empty or whitespace
			// only are not printed, so a function that yields no text leaves no blank line.
			String code = new CodeMaker(analyzeResult, printOption).getCodes(c);
			if (!code.trim().equals("")) {
				printWriter.println(code);
			}
		}
		printWriter.flush();
	}

	public void endPrint() {
		printWriter.close();
	}
	
	/**
	 * Adds to the set that getAllUsedVariables returns the variables read in each global's =
	 * initializer. Every global declaration is cast to IASTSimpleDeclaration, so any other kind of
	 * declaration throws ClassCastException.
	 */
	@Deprecated
	private Set<Variable> gatherAllVariablesIncludingGlobalVariableDecls(Header header, AnalyzedResult analyzeResult) {
		Set<Variable> allVars = analyzeResult.getAllUsedVariables();

		for (GlobalVariable i : header.getGlobalVariableDeclaration()) {
			IASTDeclaration decla = i.getDeclaration();
			for (IASTDeclarator d : ((IASTSimpleDeclaration) decla).getDeclarators()) {
				if (d.getInitializer() != null && d.getInitializer() instanceof IASTEqualsInitializer) {
					allVars.addAll(new VariableGatherer().extractAllVariables(((IASTEqualsInitializer) d.getInitializer()).getInitializerClause()));
				}
			}
		}
		return allVars;
	}

}
