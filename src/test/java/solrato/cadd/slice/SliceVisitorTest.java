/*
 * Each test passes C source to CMDRunnerTool.run with option -a and typed 1 then 0, so the first
 * assert is the criterion, then looks for exact text in the written slice and, in most tests,
 * requires that gcc accepts it.
 */
package solrato.cadd.slice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testTools.CMDRunnerTool;

/**
 * Slices picked by assert through the command tool, on loops, calls, else-if chains and switches.
 */
public class SliceVisitorTest {

	/**
	 * k is built in both loops and read through g = id(k), so the for, the while with its j and t
	 * updates, and the callee add must all stay.
	 */
	@Test
	public void loopsKeepWhatTheValueAfterThemNeeds() {
		String out = CMDRunnerTool.run("loops", "#include <assert.h>\n"
				+ "int g;\n"
				+ "int add(int a, int b) { return a + b; }\n"
				+ "int id(int x) { return x; }\n"
				+ "void TASK1(void) {\n"
				+ "  int k = 0; int j = 3; int t = 1; int i;\n"
				+ "  for (i = 0; i < 3; i++) {\n"
				+ "    k = add(k, i);\n"
				+ "  }\n"
				+ "  while (j > 0) {\n"
				+ "    k = k + t;\n"
				+ "    j = j - 1;\n"
				+ "    t = j;\n"
				+ "  }\n"
				+ "  g = id(k);\n"
				+ "  assert(g > 0);\n"
				+ "}\n", "-a", "1\n0\n");
		assertTrue(out.contains("for(i = 0;i < 3;i++) {\nk = add(k, i);\n}\n"));
		assertTrue(out.contains("while(j > 0) {\nk = k + t;\nj = j - 1;\nt = j;\n}\ng = id(k);\n"));
		assertTrue(out.contains("int add(int a, int b){"));
		CMDRunnerTool.assertCompiles("./temp/loops_out.c");
	}

	/**
	 * The assert sits in check, so the slice goes back to the caller TASK1 to keep a = 5 and into
	 * add for its return, while z = 1 after the call is dropped.
	 */
	@Test
	public void callsAreFollowedIntoCalleesAndCallers() {
		String out = CMDRunnerTool.run("calls", "#include <assert.h>\n"
				+ "int g; int z;\n"
				+ "int add(int a, int b) { return a + b; }\n"
				+ "void check(int p) { g = add(p, 1) + 0; assert(g > 0); }\n"
				+ "void TASK1(void) {\n"
				+ "  int a;\n"
				+ "  a = 5;\n"
				+ "  check(a);\n"
				+ "  z = 1;\n"
				+ "}\n", "-a", "1\n0\n");
		assertTrue(out.contains("int add(int a, int b){\nreturn a + b;\n}"));
		assertTrue(out.contains("a = 5;\ncheck(a);\n}"));
		assertFalse(out.contains("z = 1;"));
		CMDRunnerTool.assertCompiles("./temp/calls_out.c");
	}

	/**
	 * The then-branch k = 1 goes, but if(k > 5) stays as an empty block because its else-if holds
	 * g = k, and h's global initializer stays because that condition reads h.
	 */
	@Test
	public void elseIfConditionsKeepWhatTheyRead() {
		String out = CMDRunnerTool.run("elseif", "#include <assert.h>\n"
				+ "int g;\n"
				+ "int h = 2;\n"
				+ "void TASK1(void) {\n"
				+ "  int k = 3;\n"
				+ "  if (k > 5) {\n"
				+ "    k = 1;\n"
				+ "  } else if (h == 2) {\n"
				+ "    g = k;\n"
				+ "  }\n"
				+ "  assert(g > 0);\n"
				+ "}\n", "-a", "1\n0\n");
		assertTrue(out.contains("int h = 2;"));
		assertTrue(out.contains("if(k > 5) {\n}\nelse \nif(h == 2) {\ng = k;\n}\n"));
		CMDRunnerTool.assertCompiles("./temp/elseif_out.c");
	}

	/**
	 * Only the case 2 path feeds z, so the case 1 label, k = 1 and k = 0 are dropped while a lone
	 * break stays, and the switch must be printed once.
	 */
	@Test
	public void switchesComeOutOnceWithTheCasesTheSliceNeeds() {
		String out = CMDRunnerTool.run("switch", "#include <assert.h>\n"
				+ "int g;\n"
				+ "void TASK1(void) {\n"
				+ "  int m; int z = 0; int k = 0; int n = 1;\n"
				+ "  m = 2;\n"
				+ "  switch (m) {\n"
				+ "  case 1:\n"
				+ "    k = 1;\n"
				+ "    break;\n"
				+ "  case 2:\n"
				+ "    k = 0;\n"
				+ "    z = n;\n"
				+ "    break;\n"
				+ "  }\n"
				+ "  g = z;\n"
				+ "  assert(g > 0);\n"
				+ "}\n", "-a", "1\n0\n");
		assertTrue(out.contains("m = 2;\nswitch(m) {\nbreak;\ncase 2:\nz = n;\nbreak;\n}\ng = z;\n"));
		// The limit -1 keeps trailing empty parts, so the count is every occurrence of switch,
		// even one at the very end.
		assertEquals(1, out.split("switch", -1).length - 1);
		CMDRunnerTool.assertCompiles("./temp/switch_out.c");
	}

	/**
	 * x reaches g through a's initializer list and the loop, so the global x = 3, the array
	 * declaration with its list and the declaration in the for header all stay.
	 */
	@Test
	public void declarationsInForHeadersAndInitializerListsAreKept() {
		String out = CMDRunnerTool.run("decls", "#include <assert.h>\n"
				+ "int g;\n"
				+ "int x = 3;\n"
				+ "void TASK1(void) {\n"
				+ "  int k = 0;\n"
				+ "  int a[2] = {x, 2};\n"
				+ "  for (int i = 0; i < 2; i++) {\n"
				+ "    k = k + a[i];\n"
				+ "  }\n"
				+ "  g = k;\n"
				+ "  assert(g > 0);\n"
				+ "}\n", "-a", "1\n0\n");
		assertTrue(out.contains("int x = 3;"));
		assertTrue(out.contains("int a[2] = {x, 2};\nfor(int i = 0;i < 2;i++) {\nk = k + a[i];\n}\ng = k;\n"));
		CMDRunnerTool.assertCompiles("./temp/decls_out.c");
	}

	/**
	 * g += h reads both g and h, and report(i++) changes i, which g = g + i reads, so both lines
	 * stay although report is only declared.
	 */
	@Test
	public void compoundAssignmentsAndCallArgumentsKeepWhatTheyChange() {
		String out = CMDRunnerTool.run("changes", "#include <assert.h>\n"
				+ "int g;\n"
				+ "void report(int v);\n"
				+ "void TASK1(void) {\n"
				+ "  int h = 5;\n"
				+ "  int i = 0;\n"
				+ "  g = 1;\n"
				+ "  g += h;\n"
				+ "  report(i++);\n"
				+ "  g = g + i;\n"
				+ "  assert(g > 0);\n"
				+ "}\n", "-a", "1\n0\n");
		assertTrue(out.contains("int h = 5;\nint i = 0;\ng = 1;\ng += h;\nreport(i++);\ng = g + i;\n"));
	}

	/**
	 * The timeout fails the test if following fact's call to itself never ends.
	 */
	@Test(timeout = 60000)
	public void recursiveFunctionsAreSliced() {
		String out = CMDRunnerTool.run("recursion", "#include <assert.h>\n"
				+ "int g;\n"
				+ "int fact(int n) {\n"
				+ "  if (n <= 1) {\n"
				+ "    return 1;\n"
				+ "  }\n"
				+ "  return n * fact(n - 1);\n"
				+ "}\n"
				+ "void TASK1(void) {\n"
				+ "  g = fact(3);\n"
				+ "  assert(g > 0);\n"
				+ "}\n", "-a", "1\n0\n");
		// All of fact stays, ending with its recursive return right before TASK1.
		assertTrue(out.contains("return n * fact(n - 1);\n}\nvoid TASK1(void){\ng = fact(3);\n"));
		CMDRunnerTool.assertCompiles("./temp/recursion_out.c");
	}
}
