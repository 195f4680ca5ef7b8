/*
 * Checked exception type that only passes an optional message to Exception.
 */
package com.eltetor.citylist.widget;

public class ContactItemException extends Exception {

    public ContactItemException(){
        super();
    }

    public ContactItemException(String message){
        super(message);
    }
}
