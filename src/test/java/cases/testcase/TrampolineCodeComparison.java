/*
 * JUnit test that passes the input file standard.c, an output path and an expected-answer file to
 * CodeAntTestingTool.testThisFile, along with the criteria gatherer for designated asserts 1112.
 */
package cases.testcase;

import org.junit.Test;

import testTools.CodeAntTestingTool;
import testTools.CriteriaGathererWithDesignatedAssert1112;

public class TrampolineCodeComparison {
	public static final String inFileName = "./testCases/standard.c";
	public static final String OUTFILENAME = "./codeComparison/trampoline_test_result.c";
	public static final String rightAnswerFile = "./codeComparison/trampoline_test.c";
	@Test
	public void test(){
		CodeAntTestingTool t = new CodeAntTestingTool();
		t.testThisFile(inFileName, OUTFILENAME, rightAnswerFile, new CriteriaGathererWithDesignatedAssert1112());
	  
	}
}
