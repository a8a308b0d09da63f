/*
 * Declares a class with no fields or methods.
 */
package com.melronix.yr.resume;

public class HXPPayforDeposit {

}
