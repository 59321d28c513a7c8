/*
 * Holds the unchecked exceptions of the typed getters, each building its message from the key or
 * index, the expected type name and, where given, the value found. Because they extend
 * RuntimeException, callers need not declare or catch them.
 */
package cz.obrirel.anuc.exceptions;

/**
 * Unchecked exceptions thrown by the typed getters of AnucStruct and AnucArray.
 */
public final class AnucExceptions {

    /**
     * Only a holder of nested classes; it is never instantiated.
     */
    private AnucExceptions() {
    }

    public static class NoElementWithName extends RuntimeException {
        public NoElementWithName(String name, Object struct) {
            // The struct is put into the message through its toString, which for MapAnucStruct
            // prints the whole map.
            super("No element with name '" + name + "' in " + struct);
        }
    }

    public static class ElementWithKeyNullException extends RuntimeException {
        public ElementWithKeyNullException(String name, String type) {
            super("Element '" + name + "' of type " + type + " is null");
        }
    }

    public static class NoElementOfTypeWithName extends RuntimeException {
        public NoElementOfTypeWithName(String name, Object value, String type) {
            // The value's toString becomes part of the message.
            super("Element '" + name + "' is not " + type + ": " + value);
        }
    }

    public static class ElementAtIndexNullException extends RuntimeException {
        public ElementAtIndexNullException(int index, String type) {
            super("Element at index " + index + " of type " + type + " is null");
        }
    }

    public static class NoElementOfTypeAtIndex extends RuntimeException {
        public NoElementOfTypeAtIndex(int index, Object value, String type) {
            super("Element at index " + index + " is not " + type + ": " + value);
        }
    }

    public static class MethodNotSupportedException extends RuntimeException {
        public MethodNotSupportedException(String message) {
            super(message);
        }
    }
}
