/*
 * Parses C files with CDT's GCC parser and runs two passes over each one. The first pass,
 * FunctionVisitor, fills the function and global-declaration lists. The second adds every
 * preprocessor directive and then GlobalVariableVisitor's declaration entries to the header. The
 * lists and header are never cleared, so repeated calls on one instance merge all files, and the
 * getters return the live collections. translationUnit keeps only the most recently parsed file.
 */
package solrato.cdt.functionfinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorStatement;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.gnu.c.GCCLanguage;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.parser.DefaultLogService;
import org.eclipse.cdt.core.parser.ExtendedScannerInfo;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IParserLogService;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.cdt.core.parser.ScannerInfo;
import org.eclipse.core.runtime.CoreException;

import solrato.code.header.Header;
import solrato.code.header.Preprocessor;

@SuppressWarnings("restriction")
public class InternalFunctionAnalyzer {

	private IASTTranslationUnit translationUnit;
	private ArrayList<IASTFunctionDefinition> functionList = new ArrayList<IASTFunctionDefinition>();
	private ArrayList<IASTDeclaration> globalVarsDeclaration = new ArrayList<IASTDeclaration>();
	private Header newHeader = new Header();

	/**
	 * Files are handled in array order; an exception from one file stops all later files.
	 */
	public void exploreSrcFiles(String[] fileNames) {
		for (String fileName : fileNames)
			exploreSrcFile(fileName);
		System.out.println("ENDING");
	}
	
	public void exploreSrcFile(String fileName) {
		// Must come first: it replaces translationUnit, which both passes below read.
		initialize(fileName);
		FunctionVisitor visitor = new FunctionVisitor(functionList, globalVarsDeclaration);
		// If this throws UncompileableException, the header pass for this file never runs.
		translationUnit.accept(visitor);
		
		// Directives are added to the header before any declaration entries from the same file.
		for (IASTPreprocessorStatement i : translationUnit.getAllPreprocessorStatements()) {
			newHeader.addData(new Preprocessor(i));
		}
		
		GlobalVariableVisitor globalVariableVisitor = new GlobalVariableVisitor(newHeader);
		translationUnit.accept(globalVariableVisitor);
	}
	

	public ArrayList<IASTFunctionDefinition> getFunctionList() {
		return this.functionList;
	}
	
	public Header getHeader(){
		return this.newHeader;
	}
	
	public ArrayList<IASTDeclaration> getGlobalVarsDeclaration(){
		return this.globalVarsDeclaration;
	}
	
	
	/* Parses the given file into the translation unit */
	@SuppressWarnings({ "unused", "deprecation" })
	private void initialize(String fileName) {	
		try {
			IScannerInfo scannerInfo = newScanner();
			FileContent content = FileContent.createForExternalFileLocation(fileName);
			// A null index and the empty-files include provider mean #include directives yield no
			// content. Names declared only in included files therefore stay unresolved.
			IIndex index = null;
			IncludeFileContentProvider includeFileContentProvider = IncludeFileContentProvider.getEmptyFilesProvider();
			int options = 0;
			IParserLogService parserLogService = new DefaultLogService();
			
			translationUnit = GCCLanguage.getDefault().getASTTranslationUnit(content, scannerInfo, includeFileContentProvider, index, options, parserLogService);
		} catch (CoreException e) {
			System.out.println("TRANSLATION ERROR");
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e){
			System.err.println(fileName + " does not exist");
			throw new NotExistInputFile();
		} catch (Exception e){
			// Any other failure, including UncompileableException-free parse errors, is wrapped
			// unchecked so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}
		
	@SuppressWarnings("unused")
	private IScannerInfo emptyScannerInfo(){
		Map<String, String> definedSymbols = new HashMap<String, String>();
		String[] includePaths = new String[0];

		IScannerInfo info = new ScannerInfo(definedSymbols, includePaths);
		return info;
	}
	
	private IScannerInfo newScanner(){
		Map<String, String> definedSymbols = new HashMap<String, String>();
		// Two include-path entries are given as paths relative to the working directory, with no
		// predefined macros.
		String[] includePaths = new String[2];
		includePaths[0] = "./testCases/newcodeant/test.h";
		includePaths[1] = "./testCases/newcodeant/test.c";
		
		IScannerInfo info = new ExtendedScannerInfo(definedSymbols, includePaths);
		return info;
	}
}
