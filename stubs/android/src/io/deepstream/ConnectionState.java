// Stand-in for the deepstream.io Java client's connection states (the client isn't served by the registry).
package io.deepstream;

public enum ConnectionState {
    CLOSED, AWAITING_CONNECTION, AUTHENTICATING, OPEN, ERROR, RECONNECTING
}
