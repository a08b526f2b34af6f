/*
 * Writes a string to a file and replaces any earlier content. If the file cannot be opened, it
 * logs the path and rethrows the error as an unchecked exception.
 */
package dw.tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class FileDataPutter {

	public static void writeData(String location, String data) {		
		File file = new File(location);
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(file);
		} catch (FileNotFoundException e) {
			System.err.println("[ERROR]MAKING PRINT WRITER <<" + location + ">>");
			throw new RuntimeException(e);
		}
		pw.write(data);
		pw.flush();
		pw.close();		
	}
}
