/*
 * Unchecked exception signalling that the camera is already in use; each constructor passes its
 * message and cause straight to RuntimeException.
 */
package net.lanvarel.nanoStream.streamer.util;

/**
 * camera is already in use.
 */
public class CameraAlreadyInUseException extends RuntimeException {

    public CameraAlreadyInUseException() {
        super();
    }

    public CameraAlreadyInUseException(String message, Throwable cause) {
        super(message, cause);
    }

    public CameraAlreadyInUseException(String message) {
        super(message);
    }

    public CameraAlreadyInUseException(Throwable cause) {
        super(cause);
    }
}
