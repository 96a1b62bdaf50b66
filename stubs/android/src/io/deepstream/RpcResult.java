// Stand-in for the deepstream.io Java client's remote procedure call result: whether the call succeeded,
// and the data the provider answered (or the error it gave).
package io.deepstream;

public class RpcResult {
    private final boolean success;
    private final Object data;

    public RpcResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean success() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
