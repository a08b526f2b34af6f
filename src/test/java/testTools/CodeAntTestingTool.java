package testTools;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import solrato.ant.CodeAnt;
import solrato.cadd.slice.criteria.CriteriaGatherer;

/**
 * Slices a C file with CodeAnt, writes the slice and compares it with a stored answer.
 */
public class CodeAntTestingTool {

	public void testThisFile(String inFile, String outFile, String answerFile, CriteriaGatherer gatherer) {
		CodeAnt ant = new CodeAnt();
		ant.clear();
		ant.staticAnalysis(inFile);
		ant.doCodeSlice(gatherer, true, true);
		ant.printCFGInFile(outFile);
		assertEquals(read(answerFile), read(outFile));
	}

	public static String read(String fileName) {
		try {
			return new String(Files.readAllBytes(Paths.get(fileName)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
