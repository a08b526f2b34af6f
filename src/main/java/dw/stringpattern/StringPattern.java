/*
 * Offers two string helpers: one cuts a brace-balanced block out of source text, the other prints
 * each regex match.
 */
package dw.stringpattern;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringPattern {

	/**
	 * Returns the text from startLoc through the brace that closes the first '{' at or after it;
	 * for example, "x{a{b}}y" from 0 gives "x{a{b}}". With no '{' or no closing brace, it returns
	 * the rest of the string.
	 */
	public static String getClause(String data, int startLoc) {
		int clauseCnt = 1;
		boolean foundFirstLeftParenthesis = false;
		int i;
		for (i = startLoc ; i < data.length() ; i++) {		
			// Check only "{ ... }" 
			if (!foundFirstLeftParenthesis) {			
				if (data.charAt(i) == '{') {
					foundFirstLeftParenthesis = true;
					clauseCnt = 1;
				}
			} else {
				char d = data.charAt(i);
				if ( d == '{') {
					clauseCnt ++;
				} else if(d == '}') {
					clauseCnt --;					
				}
				if (clauseCnt == 0) {
					// Step past the closing brace so that the substring includes it.
					i ++;
					break;
				}
			}
		}
		return data.substring(startLoc, i);
	}
	
	/**
	 * Prints each match prefixed by ">>". Since appendReplacement is never called, appendTail
	 * copies the whole input, so the code comes back as given.
	 */
	public static String parsable(String code, String reg) {
			Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(code);
		StringBuffer sb = new StringBuffer();
		boolean exist = m.find();
		while (exist) {			
			String matched = m.group();
			System.out.println(">>" + matched);
			exist = m.find();
		}
		m.appendTail(sb);
		return sb.toString();		
		
	}	
}
