// Stand-in for the deepstream.io Java client's login result.
package io.deepstream;

public class LoginResult {
    private final boolean loggedIn;
    private final String errorMessage;

    public LoginResult(boolean loggedIn, String errorMessage) {
        this.loggedIn = loggedIn;
        this.errorMessage = errorMessage;
    }

    public boolean loggedIn() {
        return loggedIn;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
