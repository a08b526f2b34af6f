package solrato.cadd.slice.criteria;

import java.io.IOException;
import java.util.List;

import solrato.cfg.parser.CFGNode;
import solrato.cfg.parser.FunctionCFG;

/**
 * Criteria picked by the user at the keyboard: the choices are listed numbered from 1, and the
 * user types a number; KEYBOARD_SHUT ends the picking.
 */
public abstract class CriteriaGathererByKeyboard extends CriteriaGatherer {
	public static final int KEYBOARD_SHUT = 0;

	protected void showData(List<CFGNode> nodes) {
		for (int i = 0; i < nodes.size(); i++) {
			System.out.println((i + 1) + " : " + nodes.get(i).toString().trim());
		}
	}

	protected void showData(FunctionCFG[] functions) {
		for (int i = 0; i < functions.length; i++) {
			System.out.println((i + 1) + " : " + functions[i].getFunctionName());
		}
	}

	/**
	 * Reads a number from 0 to count from standard input, asking again for any other answer. The
	 * end of the input ends the picking.
	 */
	protected int getIntFromUser(int count) {
		while (true) {
			String line = readLine();
			if (line == null) {
				return KEYBOARD_SHUT;
			}
			try {
				int n = Integer.parseInt(line.trim());
				if (n >= 0 && n <= count) {
					return n;
				}
			} catch (NumberFormatException e) {
			}
			System.out.print("input a number from 0 to " + count + " : ");
		}
	}

	/**
	 * Reads one line byte by byte from System.in as it is now, so nothing past the line is taken.
	 */
	private String readLine() {
		StringBuilder line = new StringBuilder();
		try {
			int c;
			while ((c = System.in.read()) != '\n') {
				if (c == -1) {
					return line.length() == 0 ? null : line.toString();
				}
				line.append((char) c);
			}
		} catch (IOException e) {
			return null;
		}
		return line.toString();
	}
}
