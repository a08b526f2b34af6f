/*
 * Runs static analysis on "./a.c" in the working directory and prints, for each parsed header
 * entry, its runtime class and its raw text.
 */
import solrato.ant.CodeAnt;
import solrato.code.header.Header;
import solrato.code.header.HeaderData;

public class App 
{
    public String getGreeting()
    {
        return "Hello world.";
    }

    public static void main( String[] args )
    {
        CodeAnt ant = new CodeAnt();
        ant.staticAnalysis("./a.c");
        Header header = ant.getAnalyzedResult().getHeader();

        for (HeaderData data : header.getData()) {
            System.out.println(data.getClass());
            System.out.println(data.getRawString());
        }
    }
}
