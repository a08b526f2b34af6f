/*
 * Writes one output file: header entries first, then a blank line, then the code a CodeMaker2
 * generates for each analyzed function, all built up in one string.
 */
package solrato.code.printer;

import dw.tool.FileDataPutter;

import solrato.ant.AnalyzedResult;
import solrato.cfg.parser.FunctionCFG;
import solrato.code.header.ConcreteStruct;
import solrato.code.header.Header;
import solrato.code.header.HeaderData;

public class CodeCopier
{
    /**
     * Accumulates output across calls; nothing here resets it, so repeated print calls carry
     * earlier text forward.
     */
    private String code = "";
    private CodeMaker2 maker = null;

    public CodeCopier(CodeMaker2 maker)
    {
        this.setMaker(maker);
    }

    public void print(String outFileName, Header headerS, AnalyzedResult result, boolean printOption)
    {
        this.printHeader(headerS, result);
        code += "\n";
        this.printFunction(headerS, result, printOption);
        FileDataPutter.writeData(outFileName, code);
    }

    public void setMaker(CodeMaker2 maker)
    {
        this.maker = maker;
    }

    public void printHeader(Header headerS, AnalyzedResult analyzedResult)
    {
        for (HeaderData data : headerS.getData())
        {
            // Struct entries get a semicolon appended; other entries print as their raw text.
            if (data instanceof ConcreteStruct) code += data.getRawString() + ";\n";
            else code += data.getRawString() + "\n";
        }
    }
    
    public void printFunction(Header header, AnalyzedResult analyzeResult, boolean printOption)
    {
    	for(FunctionCFG functionCFG : analyzeResult.getFunctions())
    	{
    		String genned = maker.makeFunctionCode(functionCFG);
    		// Functions that the maker renders as blank are skipped.
    		if(!genned.trim().equals("")) code += genned + "\n\n";
    	}
    }
}
