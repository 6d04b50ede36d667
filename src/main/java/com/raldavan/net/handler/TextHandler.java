/*
 * Abstract handler with four String callbacks: length, open, close and write, all left to
 * subclasses.
 */
package com.raldavan.net.handler;

public abstract class TextHandler {

    public abstract int lengthOf(String message);

    public abstract void onOpen(String message);

    public abstract void onClose(String message);

    public abstract void onWrite(String message);
}
