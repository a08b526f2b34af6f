/*
 * Runs static analysis on a fixed C test case and prints every function's control-flow graph. It
 * then slices the code with assertion criteria read from the keyboard and prints the resulting
 * slice set.
 */
import solrato.ant.CodeAnt;
import solrato.cadd.slice.criteria.CriteriaGathererWithAssertByKeyboard;
import solrato.cfg.parser.FunctionCFG;

public class Runner {

	public static void main(String[] args) {
		//############################ INITIALIZE ###############################
		String testCase ="./testCases/testcase_counter_case_minimized.c";
		CodeAnt ca = new CodeAnt();
		ca.staticAnalysis(testCase);

		//###################### Print ALL Static Ana Result #################
		System.out.println("================CONCLUSION===============");
		// The functions come from the result that staticAnalysis above produced, so this loop must
		// follow it.
		for(FunctionCFG c : ca.getAnalyzeResult().getFunctions()) {
			c.print();
		}

		//###################### Slice ####################
		ca.doCodeSlice(new CriteriaGathererWithAssertByKeyboard(), true, true);

		//################# Slicing Result ############################
		System.out.println(ca.getAnalyzeResult().getSliceset());

	}
}
