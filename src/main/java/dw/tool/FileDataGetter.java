/*
 * Reads a text file line by line into one string and ends each line with "\n"; a missing file
 * throws FileNotFoundException.
 */
package dw.tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

public class FileDataGetter {
	
	public static String getData(String location) throws FileNotFoundException {
		File f = new File(location);
		Scanner scanner = new Scanner(f);
		String ret ="";
		while(scanner.hasNext()) 
			ret += scanner.nextLine() + "\n";
		scanner.close();
		return ret;
	}
	
}
