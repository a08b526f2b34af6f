/*
 * Runs App's main with nothing typed and checks that each header item is printed as its class name
 * on one line and its C text on the next, for an enum, a struct, a plain typedef and a global
 * variable.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testTools.Console;

public class AppTest {
	@Test
	public void listsEachHeaderItemWithItsKind() throws Exception {
		String printed = Console.run(() -> App.main(new String[0]), "");
		assertTrue(printed.contains("class solrato.code.header.TypedefEnum\ntypedef enum { IDLE, RUNNING } State;\n"));
		assertTrue(printed.contains("class solrato.code.header.TypedefStruct\ntypedef struct { int x; int y; } Point;\n"));
		assertTrue(printed.contains("class solrato.code.header.Typedef\ntypedef int Counter;\n"));
		assertTrue(printed.contains("class solrato.code.header.GlobalVariable\nint total = 0;\n"));
	}
}
