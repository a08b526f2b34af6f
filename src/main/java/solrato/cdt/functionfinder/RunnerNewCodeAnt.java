/*
 * Runs CodeAnalyzer over a fixed header and source pair, relative to the working directory, and
 * prints each returned function's body.
 */
package solrato.cdt.functionfinder;

import solrato.code.CodeAnalyzer;
import solrato.code.Function;

public class RunnerNewCodeAnt {
	public static void main(String[] args){
		String[] fileNames = new String[] {"testCases/newcodeant/test.h", "testCases/newcodeant/test.c"};
		CodeAnalyzer cdA = new CodeAnalyzer();
		for (Function function : cdA.analyzeAll(fileNames)){
			System.out.println(function.getBody());
		}
	}
}
