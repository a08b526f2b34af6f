package solrato.codeant.command;

import java.io.File;

import solrato.ant.CodeAnt;
import solrato.cadd.slice.criteria.CriteriaGathererWithAssertByKeyboard;
import solrato.cadd.slice.criteria.CriteriaGathererWithFunctionByKeyboard;
import solrato.cfg.parser.FunctionCFG;

/**
 * This is the main class of this tool.
 * Command form :	"(java) CMDRunner (in-file-name) (out-file-absolute-path) (option)"
 * "-a" is an option for doing slice by assert statement
 * "-f" is an option for doing slice by user's functions
 * "-s" is an option for printing the analyzed functions
 */
public class CMDRunner {
	public static void main(String[] args) {
		handleCommand(args);
	}
	
	public static void handleCommand(String[] args) {
		CodeAnt ca = new CodeAnt();

		// Three arguments are required (input file, output path, option); fewer aborts before any
		// file or analysis work.
		if (args.length < 3) {
			CodeAnt.logger.info("COMMAND SIZE IS INAPPROPRIATE");
			CodeAnt.logger.info("PROGRAM SHUTDOWN");
			throw new RuntimeException();
		}
		
		// Only the input path is checked for existence; the output path in args[1] is used as
		// given.
		if (!new File(args[0]).exists()) {
			CodeAnt.logger.info("INPUT FILE IS NOT EXIST");
			CodeAnt.logger.info("PROGRAM SHUTDOWN");
			throw new RuntimeException();
		}
		
		String fileName = args[0];
		String outFileName = args[1];

		if (args[2].equals("-a")) {
			ca.staticAnalysis(fileName);
			ca.doCodeSlice(new CriteriaGathererWithAssertByKeyboard(),true,true);
		} else if (args[2].equals("-f")) {
			ca.staticAnalysis(fileName);
			ca.doCodeSlice(new CriteriaGathererWithFunctionByKeyboard(),true,true);
		} else if (args[2].equals("-s")) {
			ca.staticAnalysis(fileName);
			CodeAnt.logger.info("================CONCLUSION===============");
			
			for (FunctionCFG c : ca.getAnalyzeResult().getFunctions()) {
				c.print();
			}
		} else {
			CodeAnt.logger.info("Option invalid");
			CodeAnt.logger.info("PROGRAM SHUTDOWN");
			throw new RuntimeException();
		}
		
		
		// Reached for each of the three options, after staticAnalysis.
		ca.printCFGInFile(outFileName);
		CodeAnt.logger.info("*** CodeAnt end <Done>");
	}
}
