/*
 * Each test writes PROGRAM to temp/codeant.c, clears CodeAnt's state, and checks one way of
 * slicing it: by a property file, by an assert picked at the keyboard through KeyboardAnswers or
 * Console, or with no slice, and the output as code, as comments or as a linked CFG.
 */
package solrato.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import solrato.cadd.slice.criteria.CriteriaGathererWithAssertByKeyboard;
import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;
import testTools.CMDRunnerTool;
import testTools.CodeAntTestingTool;
import testTools.Console;
import testTools.KeyboardAnswers;

public class CodeAntTest {
	static final String IN = "./temp/codeant.c";
	/**
	 * The assert reads speed and limit; speed comes from k, while the if on z2 with h = 4, z2 = 2
	 * and TASK2 do not feed it.
	 */
	static final String PROGRAM = "#include <assert.h>\n"
			+ "int speed;\n"
			+ "int limit = 100;\n"
			+ "int h;\n"
			+ "int z2;\n"
			+ "void TASK1(void) {\n"
			+ "  int k = 3;\n"
			+ "  speed = k * 2;\n"
			+ "  if (z2 > 1) {\n"
			+ "    h = 4;\n"
			+ "  }\n"
			+ "  z2 = 2;\n"
			+ "  assert(speed <= limit);\n"
			+ "}\n"
			+ "void TASK2(void) {\n"
			+ "  h = h + 1;\n"
			+ "}\n";

	private final CodeAnt ant = new CodeAnt();

	@Before
	public void writeProgram() {
		CMDRunnerTool.write(IN, PROGRAM);
		// Cleared after each write so results of an earlier test are not carried into the next
		// analysis.
		ant.clear();
	}

	/**
	 * Collects each node's source text in iteration order, for comparing with expected statements.
	 */
	private static List<String> codes(Iterable<CFGNode> nodes) {
		List<String> codes = new ArrayList<>();
		for (CFGNode n : nodes)
			codes.add(n.getCode());
		return codes;
	}

	@Test
	public void propertyFileSlicesByTheVariablesItNames() {
		// The property names nothing, which PROGRAM never declares; standard error is captured to
		// check the report for it, while speed and z2 still choose the slice.
		CMDRunnerTool.write("./temp/codeant.prop", "G (speed <= limit && nothing > 0 && z2 < 5)\n");
		PrintStream console = System.err;
		ByteArrayOutputStream reported = new ByteArrayOutputStream();
		System.setErr(new PrintStream(reported));
		try {
			ant.analyzeWithProperty(IN, "./temp/codeant.prop");
		} finally {
			// Restored in finally so a failing analysis does not leave standard error redirected
			// for later tests.
			System.setErr(console);
		}
		assertTrue(reported.toString().contains("VARIABLE <nothing> FROM SPEC FILE is not EXIST"));
		ant.printCFGInFile("./temp/codeant_prop.c");
		String out = CodeAntTestingTool.read("./temp/codeant_prop.c");
		// The slice keeps k, speed and z2 = 2 but drops the if on z2 and the assert, and TASK2
		// does not appear at all.
		assertTrue(out.contains("void TASK1(void){\nint k = 3;\nspeed = k * 2;\nz2 = 2;\n}"));
		assertFalse(out.contains("TASK2"));
	}

	@Test
	public void slicedOutCodeIsWrittenAsCommentsThatCompile() {
		// Typing 1 then 0 picks the first assert and ends picking.
		ant.analyze(IN, new KeyboardAnswers(new CriteriaGathererWithAssertByKeyboard(), "1\n0\n"));
		ant.printCFGInFile("./temp/codeant_comments.c", true);
		String out = CodeAntTestingTool.read("./temp/codeant_comments.c");
		assertTrue(out.contains("speed = k * 2;\n/* if(z2 > 1) {\n/* h = 4; */\n//} */\n/* z2 = 2; */\nassert"));
		CMDRunnerTool.assertCompiles("./temp/codeant_comments.c");
	}

	@Test
	public void slicedDownCFGsLinkEachSliceNodeToTheNextOne() {
		FunctionCFG[] cfgs = ant.getSlicedDownCFG(IN, new KeyboardAnswers(new CriteriaGathererWithAssertByKeyboard(), "1\n0\n"));
		FunctionCFG task1 = cfgs[0];
		assertEquals("TASK1", task1.getFunctionName());
		List<CFGNode> path = new ArrayList<>();
		for (CFGNode n = task1.getHeadNode(); n != null; n = n.getNextNode())
			path.add(n);
		// Following getNextNode from the head passes only slice nodes, with empty-code nodes at
		// both ends.
		assertEquals(List.of("", "int k = 3;", "speed = k * 2;", "assert(speed <= limit);", ""), codes(path));
		// The last node reached must be the function's own tail node.
		assertEquals(task1.getTailNode(), path.get(4));
	}

	@Test
	public void analyzeSlicesByTheOptionOrTheCriteriaGiven() throws Exception {
		// ANALYZE_ASSERT_SLICE asks at the keyboard, so Console types 1 then 0 to pick the first
		// assert.
		Console.run(() -> ant.analyze(IN, CodeAnt.ANALYZE_ASSERT_SLICE), "1\n0\n");
		assertTrue(codes(ant.getAnalyzedResult().getSliceset()).containsAll(List.of("speed = k * 2;", "assert(speed <= limit);")));
		assertFalse(codes(ant.getAnalyzedResult().getSliceset()).contains("h = 4;"));

		CodeAnt withoutSlice = new CodeAnt();
		// ANALYZE_WITHOUTSLICE leaves the slice set empty but still yields both functions.
		withoutSlice.analyze(IN, CodeAnt.ANALYZE_WITHOUTSLICE);
		assertTrue(withoutSlice.getAnalyzedResult().getSliceset().isEmpty());
		assertEquals(2, withoutSlice.getAnalyzedResult().getFunctions().length);
	}

	@Test
	public void clearLeavesNothingOfOneInputForTheNext() {
		String structs = "struct P { int x; int y; };\nvoid TASK1(void) {\n  struct P p;\n  p.x = 1;\n}\n";
		CMDRunnerTool.write("./temp/codeant_struct.c", structs);
		ant.flatStructs("./temp/codeant_struct.c", "./temp/codeant_struct_first.c");
		// A second CodeAnt, cleared before the same job, must write identical text, so nothing
		// left by the first run alters the second.
		CodeAnt second = new CodeAnt();
		second.clear();
		second.flatStructs("./temp/codeant_struct.c", "./temp/codeant_struct_second.c");
		String first = CodeAntTestingTool.read("./temp/codeant_struct_first.c");
		assertTrue(first.contains("int p_x;"));
		assertEquals(first, CodeAntTestingTool.read("./temp/codeant_struct_second.c"));
	}
}
