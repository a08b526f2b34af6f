package testTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Runs a program's main with the given text typed on standard input, and returns what it prints.
 */
public class Console {
	public interface Main {
		void run() throws Exception;
	}

	public static String run(Main main, String typed) throws Exception {
		PrintStream console = System.out;
		InputStream keyboard = System.in;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		System.setIn(new ByteArrayInputStream(typed.getBytes()));
		try {
			main.run();
		} finally {
			System.setOut(console);
			System.setIn(keyboard);
		}
		return printed.toString();
	}
}
