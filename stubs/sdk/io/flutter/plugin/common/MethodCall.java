// Stand-in for the Flutter engine's io.flutter.plugin.common.MethodCall (the Flutter engine is not
// served by any registry). Only the members the app's code uses.
package io.flutter.plugin.common;

/** A method name and its arguments, as a MethodCodec encodes and decodes them. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        if (method == null) {
            throw new IllegalArgumentException("method must not be null");
        }
        this.method = method;
        this.arguments = arguments;
    }
}
