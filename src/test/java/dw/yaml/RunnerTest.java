/*
 * Runs the yaml Runner's main and checks that yaml.yml holds result.c and then answer.c, each
 * opened by "--- |".
 */
package dw.yaml;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import testTools.CodeAntTestingTool;

public class RunnerTest {
	@Test
	public void writesBothFilesAsYamlDocuments() throws Exception {
		// Deleted first, so a file left by an earlier run cannot pass the check.
		new File("./testCase/yaml/yaml.yml").delete();
		Runner.main(new String[0]);
		String yaml = CodeAntTestingTool.read("./testCase/yaml/yaml.yml");
		String result = CodeAntTestingTool.read("./testCase/yaml/result.c");
		String answer = CodeAntTestingTool.read("./testCase/yaml/answer.c");
		assertTrue(yaml.contains("--- |\n" + result + "\n--- |\n" + answer));
	}
}
