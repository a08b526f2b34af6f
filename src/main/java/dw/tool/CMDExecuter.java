package dw.tool;

import java.io.IOException;

/**
 * Runs a command line and waits until it ends.
 */
public class CMDExecuter {

	public static void execute(String command) throws IOException, InterruptedException {
		Process process = new ProcessBuilder(command.split(" ")).inheritIO().start();
		process.waitFor();
	}
}
