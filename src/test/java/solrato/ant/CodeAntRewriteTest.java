/*
 * Each rewrite test writes PROGRAM to temp/, runs one CodeAnt rewrite on it through rewrite,
 * requires that gcc accepts the result and then looks for exact text in it; one more test checks
 * that two kinds of array make the array rewrite throw.
 */
package solrato.ant;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import solrato.code.printer.MemoryMap;
import solrato.kdw.exception.NotHandledCaseException;
import testTools.CMDRunnerTool;
import testTools.CodeAntTestingTool;

/**
 * The four rewrite jobs, each on the same small program with an array, a local struct, pointers,
 * a cast, a loop with a break and a second function with a struct of the same name.
 */
public class CodeAntRewriteTest {
	/**
	 * p is set to &g on one branch and &h on the other, so the star and amper rewrites each see
	 * two possible targets for p.
	 */
	static final String PROGRAM = "struct P { int x; int y; };\n"
			+ "int g;\n"
			+ "int h;\n"
			+ "void TASK1(void) {\n"
			+ "  int a[2];\n"
			+ "  int i = 1; int k = 0;\n"
			+ "  int *p;\n"
			+ "  char c;\n"
			+ "  struct P pt;\n"
			+ "  a[i] = 7;\n"
			+ "  pt.x = 3;\n"
			+ "  pt.y = pt.x + 2;\n"
			+ "  if (k == 0) { p = &g; } else { p = &h; }\n"
			+ "  *p = 5;\n"
			+ "  c = (char) k;\n"
			+ "  for (i = 0; i < 4; i++) {\n"
			+ "    if (i == 2) break;\n"
			+ "    k = k + i;\n"
			+ "  }\n"
			+ "}\n"
			+ "void TASK2(void) {\n"
			+ "  struct P pt;\n"
			+ "  pt.y = 1;\n"
			+ "}\n";

	/**
	 * Maps the job name to one CodeAnt method; an unknown name runs none, and the gcc check then
	 * fails because out was deleted just before.
	 */
	private String rewrite(CodeAnt ant, String job) {
		String in = "./temp/rewrite.c";
		String out = "./temp/rewrite_" + job + ".c";
		CMDRunnerTool.write(in, PROGRAM);
		new File(out).delete();
		// Cleared before each job so analysis state from an earlier run does not change this one.
		ant.clear();
		if (job.equals("array")) ant.flatArrayExpression(in, out);
		if (job.equals("struct")) ant.flatStructs(in, out);
		if (job.equals("star")) ant.flatStarOperator(in, out);
		if (job.equals("amper")) ant.flatAmperOperatorUsingMemoryMap(in, out);
		CMDRunnerTool.assertCompiles(out);
		return CodeAntTestingTool.read(out);
	}

	@Test
	public void arraysBecomeOneVariablePerElement() {
		String out = rewrite(new CodeAnt(), "array");
		assertTrue(out.contains("int a_0;\nint a_1;\n"));
		// The index i is not a constant, so the write a[i] = 7 becomes one branch per element,
		// each testing i against that element's number.
		assertTrue(out.contains("if ( i==0 ) {\n\ta_0 = 7;\n} \nelse if ( i==1 ) {\n\ta_1 = 7;\n} \n"));
		assertTrue(out.contains("c = ((char)k);"));
	}

	@Test
	public void arraysWithNoConstantSizeOrWithInitialValuesAreNotRewritten() {
		// The first array has no written size, the second has an initial value list; each must
		// make flatArrayExpression throw a RuntimeException whose cause is
		// NotHandledCaseException.
		String[] programs = { "int a[] = {1, 2, 3};\nvoid TASK1(void) {\n  int i = 1;\n  a[i] = 5;\n}\n",
				"void TASK1(void) {\n  int a[2] = {1, 2};\n  a[1] = 5;\n}\n" };
		for (String program : programs) {
			CMDRunnerTool.write("./temp/rewrite_array.c", program);
			try {
				new CodeAnt().flatArrayExpression("./temp/rewrite_array.c", "./temp/rewrite_array_out.c");
				fail(program);
			} catch (RuntimeException e) {
				assertTrue(e.getCause() instanceof NotHandledCaseException);
			}
		}
	}

	@Test
	public void localStructsBecomeOneVariablePerField() {
		String out = rewrite(new CodeAnt(), "struct");
		assertTrue(out.contains("int pt_x;\nint pt_y;\n"));
		// TASK2 keeps its struct P pt declaration and gains one variable per field right after it.
		assertTrue(out.contains("void TASK2(void) {\nstruct P pt;\nint pt_x;\nint pt_y;\n"));
		assertTrue(out.contains("pt_y = pt_x + 2;"));
		// The loop's break comes out inside a braced if, in the printer's own layout.
		assertTrue(out.contains("if ( i == 2 ) {\n\tbreak;\n} \nk = k + i;\n"));
	}

	@Test
	public void starsBecomeATestOfWhereThePointerPoints() {
		String out = rewrite(new CodeAnt(), "star");
		// Since p points at g or h, *p = 5 becomes a test of p against each address, writing the
		// pointed-to variable directly.
		assertTrue(out.contains("if ( p==&g ) {\n\tg = 5;\n} \nelse if ( p==&h ) {\n\th = 5;\n} \n"));
	}

	@Test
	public void addressesBecomeTheirNumberInTheMemoryMap() {
		CodeAnt ant = new CodeAnt();
		String out = rewrite(ant, "amper");
		MemoryMap map = new MemoryMap();
		// The expected numbers come from a fresh MemoryMap filled with the analysis's variables,
		// so the test relies on it numbering g and h as the rewrite did.
		map.addAllVars(ant.getAnalyzedResult().getAllVariables());
		AnalyzedResult result = ant.getAnalyzedResult();
		int g = map.getID(result.getDependencyDictionary().getVarNameDictionary().get("g"));
		int h = map.getID(result.getDependencyDictionary().getVarNameDictionary().get("h"));
		// Both numbers must be positive and distinct, so &g and &h each turn into their own
		// number.
		assertTrue(g > 0 && h > 0 && g != h);
		assertTrue(out.contains("p = " + g + ";") && out.contains("p = " + h + ";"));
	}
}
