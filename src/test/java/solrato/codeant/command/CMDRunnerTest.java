/*
 * Runs the command tool on PROGRAM with each option -a, -f and -s, and checks that wrong arguments
 * and an initializer the analysis cannot read end in a RuntimeException.
 */
package solrato.codeant.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import testTools.CMDRunnerTool;
import testTools.Console;

public class CMDRunnerTest {
	/**
	 * Both tasks write u, so a slice from TASK2's assert also pulls in u = 7 from TASK1.
	 */
	static final String PROGRAM = "#include <assert.h>\n"
			+ "int g;\n"
			+ "int u;\n"
			+ "int add(int a, int b) { return a + b; }\n"
			+ "void TASK1(void) {\n"
			+ "  int k = 0;\n"
			+ "  int j = 3;\n"
			+ "  while (j > 0) {\n"
			+ "    k = add(k, j);\n"
			+ "    j = j - 1;\n"
			+ "  }\n"
			+ "  u = 7;\n"
			+ "  g = k;\n"
			+ "  assert(g > 0);\n"
			+ "}\n"
			+ "void TASK2(void) {\n"
			+ "  u = 1;\n"
			+ "  assert(u == 1);\n"
			+ "}\n";

	@Test
	public void assertOptionSlicesFromThePickedAssert() {
		String out = CMDRunnerTool.run("cmd_a", PROGRAM, "-a", "1\n0\n");
		// The loop feeding g and the callee add stay, but nothing writing u and no part of TASK2,
		// since neither reaches assert(g > 0).
		assertTrue(out.contains("while(j > 0) {\nk = add(k, j);\nj = j - 1;\n}\ng = k;\nassert(g > 0);\n"));
		assertTrue(out.contains("int add(int a, int b){\nreturn a + b;\n}"));
		assertFalse(out.contains("u = "));
		assertFalse(out.contains("TASK2"));
		CMDRunnerTool.assertCompiles("./temp/cmd_a_out.c");
	}

	@Test
	public void functionOptionSlicesByThePickedFunction() {
		// Typing 3 then 0 picks one function, TASK2 by the checks below, and ends picking.
		String out = CMDRunnerTool.run("cmd_f", PROGRAM, "-f", "3\n0\n");
		assertTrue(out.contains("void TASK2(void){\nu = 1;\nassert(u == 1);\n}"));
		assertTrue(out.contains("u = 7;"));
		assertFalse(out.contains("g = k;"));
	}

	@Test
	public void showOptionPrintsEachFunction() throws Exception {
		String printed = Console.run(() -> CMDRunnerTool.run("cmd_s", PROGRAM, "-s", ""), "");
		// Three DRAWSTART markers, one per function: add, TASK1 and TASK2.
		assertEquals(3, printed.split("DRAWSTART", -1).length - 1);
		assertTrue(printed.contains("while(j > 0)"));
	}

	@Test
	public void argumentsAreCheckedBeforeAnyFileIsWritten() {
		File out = new File("./temp/cmd_never.c");
		out.delete();
		// The first set lacks an option, the second names an input that does not exist; in neither
		// case may the output file appear.
		String[][] wrong = { { "./temp/cmd_a.c", out.getPath() }, { "./temp/missing.c", out.getPath(), "-a" } };
		for (String[] args : wrong) {
			try {
				CMDRunner.handleCommand(args);
				fail("accepted " + String.join(" ", args));
			} catch (RuntimeException e) {
				assertFalse(out.exists());
			}
		}
	}

	@Test
	public void anInitializerTheAnalysisCannotReadStopsTheToolWithAnError() {
		String program = "#include <assert.h>\n"
				+ "struct P { int x; int y; };\n"
				+ "struct P start = { .x = 1, .y = 2 };\n"
				+ "void TASK1(void) {\n"
				+ "  assert(start.x > 0);\n"
				+ "}\n";
		try {
			CMDRunnerTool.run("cmd_designated", program, "-a", "1\n0\n");
			fail("accepted a designated initializer");
		} catch (RuntimeException e) {
			// the caller learns of the failure; the process is not ended as a success
		}
	}
}
