/*
 * Declares an empty Xml class in the io package, with no members.
 */
package com.gartatia.selenium.framework.utils.io;

public class Xml {
}
