package testTools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import solrato.ant.CodeAnt;
import solrato.codeant.command.CMDRunner;

/**
 * Runs the command tool on C code written to temp/, with the user's picks typed on standard input,
 * and returns the file it writes.
 */
public class CMDRunnerTool {

	public static String run(String name, String code, String option, String typed) {
		String in = "./temp/" + name + ".c";
		String out = "./temp/" + name + "_out.c";
		write(in, code);
		new File(out).delete();
		new CodeAnt().clear();
		InputStream keyboard = System.in;
		System.setIn(new ByteArrayInputStream(typed.getBytes()));
		try {
			CMDRunner.handleCommand(new String[] { in, out, option });
		} finally {
			System.setIn(keyboard);
		}
		return CodeAntTestingTool.read(out);
	}

	public static void write(String fileName, String text) {
		try {
			Files.write(Paths.get(fileName), text.getBytes());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Fails unless gcc accepts the file.
	 */
	public static void assertCompiles(String fileName) {
		try {
			Process gcc = new ProcessBuilder("gcc", "-fsyntax-only", "-w", fileName).inheritIO().start();
			assertEquals(fileName + " does not compile", 0, gcc.waitFor());
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
