/*
 * Empty marker class; an instance carries no data, only its type.
 */
package com.galretix.business.event;

public class OrderRefershEvent {

}
