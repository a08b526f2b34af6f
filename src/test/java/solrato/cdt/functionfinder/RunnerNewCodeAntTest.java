/*
 * Runs RunnerNewCodeAnt's main with nothing typed and checks that a return and a for statement are
 * printed tagged by kind, and a do-while is printed whole.
 */
package solrato.cdt.functionfinder;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testTools.Console;

public class RunnerNewCodeAntTest {
	@Test
	public void printsEachFunctionBody() throws Exception {
		String printed = Console.run(() -> RunnerNewCodeAnt.main(new String[0]), "");
		assertTrue(printed.contains("RETURNNODE return a + b;"));
		assertTrue(printed.contains("FORSTATEMENT for (i = 0;i < 3;i++) {\ntotal = add(total, i);}"));
		assertTrue(printed.contains("do {\ni = i - 1;} while (i > 0);"));
	}
}
