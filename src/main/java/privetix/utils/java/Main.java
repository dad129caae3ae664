/*
 * Prints one fixed placeholder line to standard output and ignores its arguments.
 */
package privetix.utils.java;

public class Main {
	
	public static void main(String[] args) {
		System.out.println("Utils/javaUtils Main.main, TODO: version");
	}

}
