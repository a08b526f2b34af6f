/*
 * Wraps a keyboard gatherer so its getCriteria reads answers given in advance: System.in is
 * swapped for them during the call and put back afterwards, even when the call throws.
 */
package testTools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import solrato.ant.AnalyzedResult;
import solrato.cadd.slice.criteria.Criteria;
import solrato.cadd.slice.criteria.CriteriaGatherer;

/**
 * Runs a keyboard gatherer with its answers typed in advance on standard input.
 */
public class KeyboardAnswers extends CriteriaGatherer {
	private final CriteriaGatherer keyboardGatherer;
	private final String answers;

	public KeyboardAnswers(CriteriaGatherer keyboardGatherer, String answers) {
		this.keyboardGatherer = keyboardGatherer;
		this.answers = answers;
	}

	@Override
	public Criteria getCriteria(AnalyzedResult analyzedResult) {
		InputStream keyboard = System.in;
		// A new stream on each call, so every getCriteria reads the answers from their start.
		System.setIn(new ByteArrayInputStream(answers.getBytes()));
		try {
			return keyboardGatherer.getCriteria(analyzedResult);
		} finally {
			System.setIn(keyboard);
		}
	}
}
