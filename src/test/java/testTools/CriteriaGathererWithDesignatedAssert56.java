package testTools;

import solrato.cadd.slice.criteria.CriteriaGathererWithAssertByKeyboard;

/**
 * Picks the 5th and 6th asserts, as a user does by typing 5, 6 and 0.
 */
public class CriteriaGathererWithDesignatedAssert56 extends KeyboardAnswers {
	public CriteriaGathererWithDesignatedAssert56() {
		super(new CriteriaGathererWithAssertByKeyboard(), "5\n6\n0\n");
	}
}
