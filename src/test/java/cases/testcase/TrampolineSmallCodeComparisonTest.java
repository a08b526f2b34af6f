/*
 * JUnit test that passes trampoline_small.c, an output path under temp and an expected-answer file
 * to CodeAntTestingTool.testThisFile, along with the criteria gatherer for designated asserts 56.
 */
package cases.testcase;

import org.junit.Test;

import testTools.CodeAntTestingTool;
import testTools.CriteriaGathererWithDesignatedAssert56;

public class TrampolineSmallCodeComparisonTest {
	public static final String inFileName = "./testCases/trampoline_small.c";
	public static final String outFileName = "./temp/small.c";
	public static final String rightAnswerFile = "./codeComparison/trampoline_small_removeLocal.c";
	@Test
	public void test(){
		CodeAntTestingTool t = new CodeAntTestingTool();
		t.testThisFile(inFileName, outFileName, rightAnswerFile, new CriteriaGathererWithDesignatedAssert56());
	}
}
