/*
 * Declares an empty class: it has no fields and no methods.
 */
package in.lorvinex.calculator.lic.view.fragments;

public class MembersPojoClass {
}
