package testTools;

import solrato.cadd.slice.criteria.CriteriaGathererWithAssertByKeyboard;

/**
 * Picks the 11th and 12th asserts, as a user does by typing 11, 12 and 0.
 */
public class CriteriaGathererWithDesignatedAssert1112 extends KeyboardAnswers {
	public CriteriaGathererWithDesignatedAssert1112() {
		super(new CriteriaGathererWithAssertByKeyboard(), "11\n12\n0\n");
	}
}
