/*
 * Flattens the ./Testsuite tree into ./Testsuite_normalized and then lower-cases chosen file
 * names. normalizeFolderDepth recurses down the tree and gives each leaf folder (one without
 * subfolders) a copy folder named after its path, filled by shell cp. normalizeFileName then looks
 * inside each copy folder, rewrites the files whose lower-cased name matches the target under that
 * lower-cased name, and replaces "Test.h" with "test.h" in their content. main runs the depth pass
 * once, then the name pass for four names.
 */
package dw.tool;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileNameNormalizer {

	public void normalizeFolderDepth(File target) throws IOException, InterruptedException {
		
		// For example, ./Testsuite/os/task1 holding only files becomes
		// ./Testsuite_normalized/os_task1. Plain files reached here fall through both branches and
		// are ignored.
		if(target.isDirectory() && !hasDir(target)) {
			//Make merged Out Folder
			String normalizedPath = "./Testsuite_normalized/"
					+target.getPath()
					.replace("./Testsuite/", "")
					.replace("/","_") ;
			new File(normalizedPath).mkdir();
			
			//Copy to out Folder
			for(File subFile : target.listFiles()) {
			CMDExecuter.execute("cp " + subFile.getPath() + " " + normalizedPath + "/" +subFile.getName());
			}				
		} else if (target.isDirectory() && hasDir(target)) {
			// A folder whose name contains "alarm" is skipped together with its whole subtree.
			if (target.getName().contains("alarm")) return;
			for(File subFile : target.listFiles()) {
				// Recursive Action
				normalizeFolderDepth(subFile);
			}
		}
		

		
	}
	
	public void normalizeFileName(File targetForder, String dstName) throws IOException {
		if(!targetForder.isDirectory()) {
			return;
		}

		for (File subFile : targetForder.listFiles()) {
			if (subFile.isDirectory()) {
				for(File subsubFile : subFile.listFiles()) {
					if (!subsubFile.getName().toLowerCase().equals(dstName)) continue;
					// Read and written byte for byte, so a binary file comes through unchanged.
					String fileData = new String(Files.readAllBytes(subsubFile.toPath()), StandardCharsets.ISO_8859_1);
					String destLocation = subsubFile.getParent() + "/" + subsubFile.getName().toLowerCase();
					System.out.println(destLocation);
					fileData = fileData.replaceAll("Test.h","test.h");
					// The original is removed before the lower-cased name is written, so a name
					// that differs only in case does not leave two files behind.
					if (!subsubFile.delete()) {
						System.err.println("NOT REMOVED");
					};
					Files.write(Paths.get(destLocation), fileData.getBytes(StandardCharsets.ISO_8859_1));
				}
			}
		}
	}

	private boolean hasDir(File file) {
		if (file.isDirectory()) {
			for(File subFile : file.listFiles()) {
				if(subFile.isDirectory()) return true;
			}
		}
		return false;
	}
	
	public static void main(String[] args) {
		try {
			// File.delete only removes an empty folder, so a failed removal is logged and the run
			// goes on over the old contents.
			if(!new File("./Testsuite_normalized/").delete()) {
				System.err.println("NOT REMOVED");
			};
			new File("./Testsuite_normalized/").mkdir();		
			new FileNameNormalizer().normalizeFolderDepth(new File("./Testsuite"));		
			new FileNameNormalizer().normalizeFileName(new File("./Testsuite_normalized"), "test.c");
			new FileNameNormalizer().normalizeFileName(new File("./Testsuite_normalized"), "test.h");
			new FileNameNormalizer().normalizeFileName(new File("./Testsuite_normalized"), "test.pdf");
			new FileNameNormalizer().normalizeFileName(new File("./Testsuite_normalized"), "test.oil");
		
		
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
	

	
}
