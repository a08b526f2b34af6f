package solrato.code.printer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import solrato.ant.AnalyzedResult;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.header.ConcreteStruct;
import solrato.code.header.Header;
import solrato.code.header.HeaderData;

public class CodePrinter {

	private PrintWriter printWriter;

	/**
	 * Creates the file if absent and opens a writer on it, truncating existing content. A file that
	 * cannot be written throws RuntimeException.
	 */
	public CodePrinter(String fileName) {

		try {
			File file = new File(fileName);

			file.createNewFile();
			printWriter = new PrintWriter(file);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Later output goes to this file.
	 */
	public void print(String fileName) {
		// The writer opened before is closed first, so what it buffered reaches its file.
		printWriter.close();
		try {
			File file = new File(fileName);
			file.createNewFile();
			printWriter = new PrintWriter(file);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

	public void printHeader(Header headerS, AnalyzedResult analyzedResult) {
		for (HeaderData data : headerS.getData()) {
			// Struct entries get a trailing semicolon; other entries are printed as stored.
			if (data instanceof ConcreteStruct) {
				printWriter.println(data.getRawString() + ";");
			} else {
				printWriter.println(data.getRawString());
			}
		}
	}

	public void printFunction(Header header, AnalyzedResult analyzeResult, boolean printOption) {
		printWriter.println("//functions");
		for (FunctionCFG c : analyzeResult.getFunctions()) {
			String code = new CodeMaker(analyzeResult, printOption).getCodes(c);
			// Functions whose generated code is blank are left out.
			if (!code.trim().equals("")) {
				printWriter.println(code);
			}
		}
		printWriter.flush();
	}

	public void endPrint() {
		printWriter.close();
	}
	
}
