/*
 * Runs Runner's main, typing 1 then 0 to pick the first assert, and checks the drawing marker and
 * the printed slice.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solrato.ant.CodeAnt;
import testTools.Console;

public class RunnerTest {
	@Test
	public void printsTheSliceOfThePickedAssert() throws Exception {
		new CodeAnt().clear();
		String printed = Console.run(() -> Runner.main(new String[0]), "1\n0\n");
		assertTrue(printed.contains("DRAWSTART"));
		// The slice is taken from the last line that begins with "[" to the end of the output.
		String slice = printed.substring(printed.lastIndexOf("\n[") + 1);
		assertTrue(slice.startsWith("[assert(counter <= limit);"));
		assertTrue(slice.contains("counter = counter + step;") && slice.contains("counter = 0;"));
	}
}
