/*
 * Declares an empty public class with no fields or methods.
 */
package in.lorvinex.calculator.lic.view;

public class ExtendedPageDescriptor {
	
}
