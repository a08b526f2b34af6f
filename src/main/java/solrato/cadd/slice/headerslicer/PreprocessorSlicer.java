/*
 * Keeps every preprocessor entry in the list unconditionally; no usage test is applied.
 */
package solrato.cadd.slice.headerslicer;

import java.util.List;

import solrato.code.header.Preprocessor;

public class PreprocessorSlicer extends HeaderComponentSlicer{

	public PreprocessorSlicer(){
		super();
	}
	
	public void slice(List<Preprocessor> prs){
		for(Preprocessor pr : prs){
			pr.setSliceChecked(true);
		}
	}
}
