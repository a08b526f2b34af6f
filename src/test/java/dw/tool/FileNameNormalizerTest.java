/*
 * Runs FileNameNormalizer's main on ./Testsuite and checks the copy under ./Testsuite_normalized:
 * the leaf folder basic/counter becomes basic_counter with lower-cased file names, the binary file
 * is copied byte for byte, and C text keeps its content except that the include of Test.h becomes
 * test.h.
 */
package dw.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

import testTools.CodeAntTestingTool;

public class FileNameNormalizerTest {
	@Test
	public void copiesEachLeafFolderWithLowerCasedFiles() throws Exception {
		FileNameNormalizer.main(new String[0]);
		String[] files = new File("./Testsuite_normalized/basic_counter").list();
		Arrays.sort(files);
		assertArrayEquals(new String[] { "test.c", "test.h", "test.oil", "test.pdf" }, files);
		assertArrayEquals(Files.readAllBytes(Paths.get("./Testsuite/basic/counter/Test.pdf")),
				Files.readAllBytes(Paths.get("./Testsuite_normalized/basic_counter/test.pdf")));
		assertEquals(CodeAntTestingTool.read("./Testsuite/basic/counter/Test.c").replace("Test.h", "test.h"),
				CodeAntTestingTool.read("./Testsuite_normalized/basic_counter/test.c"));
		// No folder named basic_alarm_cases_one may be produced.
		assertFalse(new File("./Testsuite_normalized/basic_alarm_cases_one").exists());
	}
}
