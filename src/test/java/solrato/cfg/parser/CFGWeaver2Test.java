/*
 * Checks CFGWeaver2 two ways: its main prints each woven function's name, and weaveFunction on a
 * function with two while loops links nodes as expected, looked up by their code text.
 */
package solrato.cfg.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import solrato.cfg.node.BranchNode;
import solrato.code.CodeAnalyzer;
import testTools.CMDRunnerTool;
import testTools.Console;

public class CFGWeaver2Test {
	@Test
	public void weavesEachFunction() throws Exception {
		String printed = Console.run(() -> CFGWeaver2.main(new String[0]), "");
		assertEquals("scale\nTASK1\n", printed);
	}

	/**
	 * Returns the first node whose code matches exactly, failing the test if none does.
	 */
	private static CFGNode node(FunctionCFG cfg, String code) {
		for (CFGNode n : cfg.getNodes())
			if (n.getCode().equals(code))
				return n;
		throw new AssertionError(code);
	}

	@Test
	public void breaksLeaveTheirLoopAndEveryBranchKeepsBothEdges() {
		CMDRunnerTool.write("./temp/weave.c", "int level;\n"
				+ "void TASK1(void) {\n"
				+ "  int v = 1;\n"
				+ "  while (v < 10) {\n"
				+ "    v = v + 1;\n"
				+ "    if (v == 5) {\n"
				+ "      break;\n"
				+ "    }\n"
				+ "  }\n"
				+ "  while (v > 0) {\n"
				+ "    v = v - 1;\n"
				+ "  }\n"
				+ "}\n");
		FunctionCFG cfg = new CFGWeaver2().weaveFunction(new CodeAnalyzer().analyze("./temp/weave.c")[0]);
		BranchNode first = (BranchNode) node(cfg, "while(v < 10)");
		BranchNode ifNode = (BranchNode) node(cfg, "if(v == 5)");
		BranchNode second = (BranchNode) node(cfg, "while(v > 0)");
		// break jumps past its own loop to the test of the next loop.
		assertEquals(second, node(cfg, "break;").getNextNode());
		assertEquals(1, ifNode.getThenNodes().size());
		// When v == 5 is false, control goes back to the first loop's test; the then side holds
		// just the break.
		assertEquals(first, ifNode.getFalseNode());
		assertEquals(node(cfg, "v = v - 1;"), second.getTrueNode());
		// When the second loop's test fails, control reaches the function's tail node.
		assertEquals(cfg.getTailNode(), second.getFalseNode());
	}
}
