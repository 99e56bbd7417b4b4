/*
 * Unchecked exception that carries only a message, with no cause.
 */
package garrano.voiceline.forge.exceptions;

public class NoSuchDeviceException extends RuntimeException {
    public NoSuchDeviceException(String message) {
        super(message);
    }
}
