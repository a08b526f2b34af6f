package solrato.cfg.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testTools.Console;

public class CFGWeaver2Test {
	@Test
	public void weavesEachFunction() throws Exception {
		String printed = Console.run(() -> CFGWeaver2.main(new String[0]), "");
		assertEquals("scale\nTASK1\n", printed);
	}
}
