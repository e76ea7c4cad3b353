/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.galretix.business.model;

public class GroupCover {
}
