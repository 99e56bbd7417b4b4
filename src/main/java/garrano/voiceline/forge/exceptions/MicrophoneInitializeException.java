/*
 * Unchecked exception that carries a message and the underlying cause.
 */
package garrano.voiceline.forge.exceptions;

public class MicrophoneInitializeException extends RuntimeException {
    public MicrophoneInitializeException(String msg, Throwable e) {
        super(msg, e);
    }
}
